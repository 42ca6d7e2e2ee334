package hec.data.b;

public interface IRatingTemplate
{
}
