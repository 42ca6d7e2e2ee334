package hec.data.level;

public interface IAttributeParameterTypedValue
{
}
