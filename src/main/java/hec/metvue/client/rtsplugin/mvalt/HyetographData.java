/*
 * Holds hyetograph output settings: whether to write to a file and/or DSS, the output file name
 * and format, and a location column name. saveData and loadData map these to a hyetographs element
 * with filehyetographs and dsshyetographs children. validate appends error lines to a shared
 * builder. A modified flag is raised by most setters and cleared when saveData writes the element.
 */
package hec.metvue.client.rtsplugin.mvalt;

import hec.metvue.client.IDataWrite;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.MetVuePluginClient;

import org.jdom2.Element;

    public class HyetographData implements IDataWrite
    {
        private String _file;
        private String _dssPath;
        private boolean _generateToFile;
        private boolean _generateToDss;
        /**
         * Defaults to the legacy format; it is saved and loaded by enum constant name.
         */
        private IMetVueConstants.HyetographOutputFormatType _hyetographOutputFormatType = IMetVueConstants.HyetographOutputFormatType.legacy;
        /**
         * Raised by every setter except setLocationColumnName and cleared only by saveData; a copy
         * starts unmodified because copyHyetographOutputInfo does not carry it over.
         */
        private boolean _modified;
        /**
         * Written as the location attribute of the hyetographs element and read back from it.
         */
        private String _locationColumnName = "Name";

        public HyetographData()
        {
        }

        public HyetographData(HyetographData other)
        {
            copyHyetographOutputInfo(other);
        }


        public final void copyHyetographOutputInfo(HyetographData other)
        {
            // A null source leaves every field at its current value.
            if (other != null)
            {
                _file = other._file;
                _dssPath = other._dssPath;
                _generateToFile = other._generateToFile;
                _generateToDss = other._generateToDss;
                _hyetographOutputFormatType = other._hyetographOutputFormatType;
                _locationColumnName = other._locationColumnName;
            }
        }

        public String getFile()
        {
            return _file;
        }

        public void setFile(String file)
        {
            this._file = file;
            _modified = true;
        }

        public String getDssPath()
        {
            return _dssPath;
        }

        public void setDssPath(String dssPath)
        {
            this._dssPath = dssPath;
            _modified = true;
        }

        public boolean isGenerateToFile()
        {
            return _generateToFile;
        }

        public void setGenerateToFile(boolean generateToFile)
        {
            this._generateToFile = generateToFile;
            _modified = true;
        }

        public boolean isGenerateToDss()
        {
            return _generateToDss;
        }

        public void setGenerateToDss(boolean generateToDss)
        {
            this._generateToDss = generateToDss;
            _modified = true;
        }

        public IMetVueConstants.HyetographOutputFormatType getHyetographOutputFormatType()
        {
            return _hyetographOutputFormatType;
        }

        public void setHyetographOutputFormatType(IMetVueConstants.HyetographOutputFormatType hyetographOutputFormatType)
        {
            this._hyetographOutputFormatType = hyetographOutputFormatType;
            _modified = true;
        }

        public boolean isModified()
        {
            return _modified;
        }

        void saveData(Element odsElement)
        {
            // Output shape: hyetographs, with a location attribute, holds filehyetographs
            // (generate, plus fileName and format when set) and dsshyetographs (generate).
            Element hyetographsOut = new Element("hyetographs");

            Element fileHyetographs = new Element("filehyetographs");
            fileHyetographs.setAttribute("generate", Boolean.toString(isGenerateToFile()));
            if (getFile() != null)
            {
                fileHyetographs.setAttribute("fileName", getFile());
            }
            if (getHyetographOutputFormatType() != null)
            {
                fileHyetographs.setAttribute("format", getHyetographOutputFormatType().name());
            }
            hyetographsOut.addContent(fileHyetographs);

            Element dssHyetographs = new Element("dsshyetographs");
            dssHyetographs.setAttribute("generate", Boolean.toString(isGenerateToDss()));
            if (getLocation() != null)
                hyetographsOut.setAttribute("location", getLocation());

            hyetographsOut.addContent(dssHyetographs);

            odsElement.addContent(hyetographsOut);
            // Writing the element counts as saving, so the change flag is reset here.
            _modified = false;
        }

        void loadData(Element outputElement)
        {
            // The hyetographs element and both of its children must be present, since each is read
            // directly.
            Element hyetElem = outputElement.getChild("hyetographs");
            Element fileHyetographs = hyetElem.getChild("filehyetographs");

            String generateFile = fileHyetographs.getAttributeValue("generate");
            // Values pass through the setters, so loading an attribute marks the object modified,
            // except for the location name.
            if (generateFile != null)
                setGenerateToFile(Boolean.parseBoolean(generateFile));

            String file = fileHyetographs.getAttributeValue("fileName");
            if (file != null)
                setFile(file);

            String format = fileHyetographs.getAttributeValue("format");
            if (format != null)
            {
                // valueOf needs an exact constant name and throws IllegalArgumentException for any
                // other text.
                setHyetographOutputFormatType(IMetVueConstants.HyetographOutputFormatType.valueOf(format));
            }

            Element dssHyetographs = hyetElem.getChild("dsshyetographs");
            String generateDss = dssHyetographs.getAttributeValue("generate");
            if (generateDss != null)
                setGenerateToDss(Boolean.parseBoolean(generateDss));

            String locationColName = hyetElem.getAttributeValue("location");
            if (locationColName != null)
                setLocationColumnName(locationColName);
        }

        void validate(StringBuilder errors)
        {
            // At least one target must be on, and a file name is required only when file output is
            // on. For example, DSS only with no file name passes, while both flags false always
            // fails.
            if (_generateToFile || _generateToDss)
            {
                if (_generateToFile)
                {
                    if (_file == null || _file.isEmpty())
                    {
                        errors.append("ERROR: Output file not specified for hyetographs.\n");
                    }
                }
            }
            else
            {
                errors.append("ERROR: No output DSS or file specified for hyetographs.\n");
            }
        }

        @Override
        public String getWriteFileName(boolean isForecast)
        {
            // The write file is the configured file passed through absolutizePathIfPossible,
            // whatever the forecast flag.
            return MetVuePluginClient.absolutizePathIfPossible(getFile());
        }

        @Override
        public String getPrjName()
        {
            return null;
        }

        @Override
        public String getProvider()
        {
            return null;
        }

        @Override
        public String getWriteRecordName()
        {
            return null;
        }

        public void setLocationColumnName(String name)
        {
            _locationColumnName = name;
        }
        @Override
        public String getLocation()
        {
            return _locationColumnName;
        }
    }
