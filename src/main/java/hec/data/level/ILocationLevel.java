package hec.data.level;

public interface ILocationLevel
{
}
