package hec.dssgui;

import java.util.Vector;

public class DataReferenceSet extends Vector
{
}
