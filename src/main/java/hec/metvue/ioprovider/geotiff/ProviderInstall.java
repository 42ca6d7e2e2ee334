package hec.metvue.ioprovider.geotiff;

import hec.metvue.util.ioprovider.IoProviderRegistry;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

	@Override
	public void restored() {
		super.restored();
		// Runs whenever the platform loads this module, making the GeoTiff provider available
		// through IoProviderRegistry.
		IoProviderRegistry.addProvider(new GeoTiffProvider());
	}

}
