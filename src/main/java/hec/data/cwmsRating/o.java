package hec.data.cwmsRating;

/**
 * A rating template in the form it is stored to the database.
 */
public class o
{
}
