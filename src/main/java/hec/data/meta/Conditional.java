package hec.data.meta;

public class Conditional
{
}
