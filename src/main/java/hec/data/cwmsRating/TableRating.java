package hec.data.cwmsRating;

public class TableRating
{
}
