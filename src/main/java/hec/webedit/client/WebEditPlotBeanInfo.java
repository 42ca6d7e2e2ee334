/*
 * Tells the bean introspector that WebEditPlot is edited through DataCustomizer; no other bean
 * information is supplied.
 */
package hec.webedit.client;

import hec.webedit.client.browser.DataCustomizer;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Edits a WebEditPlot through the DataCustomizer.
 */
public class WebEditPlotBeanInfo extends SimpleBeanInfo
{
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(WebEditPlot.class, DataCustomizer.class);
    }
}
