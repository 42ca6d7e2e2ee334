/*
 * Declares a named attribute of a shape type with a changed flag, visibility and low and high
 * scale values.
 */
package hec.metvue.util.interfaces.attribute;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

public interface IAttributeDefinition
{

    IVectorDataReader.SHAPETYPE getAttributeType();

    String getAttributeName();

    /**
     * Redeclaring clone makes it public, since Object.clone is protected, and narrows its return
     * type.
     */
    IAttributeDefinition clone();

    boolean isChanged();

    void setChanged(boolean changed);

    double getLoScale();

    void setLoScale(double lowScale);

    double getHiScale();

    void setHiScale(double hiScale);

    boolean isVisible();

    void setVisible(boolean visible);

}
