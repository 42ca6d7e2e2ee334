/*
 * Supplies the bean descriptor that pairs WebEditTable with DataCustomizer, so a bean tool that
 * introspects the table opens that customizer to edit it.
 */
package hec.webedit.client;

import hec.webedit.client.browser.DataCustomizer;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Edits a WebEditTable through the DataCustomizer.
 */
public class WebEditTableBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(WebEditTable.class, DataCustomizer.class);
    }
}
