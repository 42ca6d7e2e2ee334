package hec.metvue.nb.propertyeditors; public class WorkspaceSettingsPropertySet  {}
