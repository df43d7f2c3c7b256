/*
 * Static helpers that build a 14-character uppercase hex ID from an MD5 digest of a random UUID,
 * and copy one stream into another.
 */
package com.DrateVik.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class StreamUtils {
	
	public StreamUtils(){}
	
    public static String generateId() {
        String id = UUID.randomUUID().toString();
        MessageDigest m=null;
		try {
			m = MessageDigest.getInstance("MD5");
        m.update(id.getBytes());
 
        byte[] digest = m.digest();
 
        
        StringBuilder sb = new StringBuilder();
        // Each byte becomes one or two hex digits, so the string has 16 to 32 characters and both
        // 7-character slices below fit.
        for (byte bite: digest) {
            sb.append(Integer.toHexString(bite & 0xFF));
        }
        
        // first 7 and last 7 hex characters of the digest
        id = sb.toString().substring(0, 7) + sb.toString().substring(sb.toString().length()-7);
 
        return id.toUpperCase();
		}
		catch (NoSuchAlgorithmException ex) {
			// Reached only if the runtime offers no MD5 digest.
			return "Unknown";
		}
    }
    
	/**
	 * Reads until end of stream and neither closes nor flushes either stream.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException{
		int read = 0;
        byte[] bytes = new byte[1024];
 
        while ((read = input.read(bytes)) != -1) {
            // Writes only the bytes just read, since a read may fill part of the buffer.
            output.write(bytes, 0, read);
        }
	}

}
