// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): the schema's namespace.
@XmlSchema(namespace = "http://www.cuahsi.org/waterML/1.1/", elementFormDefault = XmlNsForm.QUALIFIED)
package org.cuahsi.waterml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
