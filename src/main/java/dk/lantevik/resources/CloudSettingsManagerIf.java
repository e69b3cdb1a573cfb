package dk.lantevik.resources;

import com.google.common.base.Charsets;

import java.nio.charset.Charset;

/**
 * Constants shared by the cloud settings code.
 */
public interface CloudSettingsManagerIf {

	/** UTF8 encoding alias. */
	public Charset UTF8_CHARSET = Charsets.UTF_8;

}
