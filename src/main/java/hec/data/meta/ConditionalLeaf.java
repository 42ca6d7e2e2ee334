package hec.data.meta;

public class ConditionalLeaf
{
}
