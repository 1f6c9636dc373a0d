package host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plugin (listed in META-INF/services): keeps org.apache.http out of the sandbox for every test, so
 * HtmlUnit's httpclient is loaded from the class path instead of android-all's old copy (see HtmlUnitWebView).
 */
public class ApacheHttpOutsideSandbox extends AndroidConfigurer {
	public ApacheHttpOutsideSandbox(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
