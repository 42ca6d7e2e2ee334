/*
 * Three ways a projection text field's input may be interpreted.
 */
package hec.metvue.plugins.tinprovider.genericfile;

enum ProjectionPanel$TextFieldInterpretMode {
    FOLLOWRADIOBUTTONS,
    INTERPRETASLONLAT,
    INTERPRETASXY
}
