package dk.lantevik.resources;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants shared by the cloud settings code.
 */
public interface CloudSettingsManagerIf {

	/** UTF8 encoding alias. */
	public Charset UTF8_CHARSET = StandardCharsets.UTF_8;

}
