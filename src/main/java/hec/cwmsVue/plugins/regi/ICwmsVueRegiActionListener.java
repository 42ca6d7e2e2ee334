package hec.cwmsVue.plugins.regi;

public interface ICwmsVueRegiActionListener
{
}
