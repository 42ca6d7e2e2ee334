package hec.metvue.ioprovider.multidataformat;

/**
 *
 * Arguments for the NetCDF Extractor
 *
 */
enum NCGribExtractorArguments {
    /**
     * Declaration order fixes ordinals, so append new arguments rather than reordering.
     */
    INPUTFILE,
    INFO,
    VARIABLE,
    LAYER,
    RATETODEPTH,
    OUTPUTDIRECTORY
};
