package hec.metvue.nb.clientsupport; public class MetVueServer  {}
