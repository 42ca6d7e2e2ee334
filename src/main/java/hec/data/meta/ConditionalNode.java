package hec.data.meta;

public class ConditionalNode
{
}
