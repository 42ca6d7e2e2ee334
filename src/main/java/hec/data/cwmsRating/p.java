package hec.data.cwmsRating;

/**
 * A rating specification in the form it is stored to the database.
 */
public class p
{
}
