package hec.cwmsVue.plugins.regi;

public class CwmsVueDomain
{
}
