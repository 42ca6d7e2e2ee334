package hec.metvue.ioprovider.multidataformat;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import org.openide.modules.ModuleInstall;

/**
 * Used by the file I/O Service registry to hook up this kind of File I/O on
 * startup
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {
    @Override
    public void restored() {
        super.restored();
        // Registers one provider instance when the module is restored, after the superclass
        // restored hook runs.
        IoProviderRegistry.addProvider(new MultiDataFormatProvider());
    }
}
