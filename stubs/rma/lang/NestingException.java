// Stands in for rma.lang.NestingException: a checked exception of the compute framework.
package rma.lang;

public class NestingException extends Exception
{
}
