package hec.data.level;

public interface ILocationLevelRef
{
}
