/*
 * Wraps the AES256Encryption and Base64 helpers so a string can be turned into Base64 ciphertext
 * and back, with each direction catching its own exceptions.
 */
package com.ixlevel.onetwoseven.utils;

import com.ixlevel.newutil.AES256Encryption;
import com.ixlevel.newutil.Base64;

public class AESUtil {
	
	/**
	 * Encrypts the platform-default bytes of content, Base64-encodes them and strips spaces; any
	 * exception, including a null content, makes it return null.
	 */
	public static String ToEncrypt(String content){
		byte[] mm;
		String mm_aes = null;
		try {
			mm = AES256Encryption.encrypt(content.getBytes());
			mm_aes= Base64.encode(mm).replace(" ","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mm_aes;
	}
	/**
	 * Unlike ToEncrypt, a failure here returns an empty string, not null.
	 */
	public static String ToDecode(String content){
		String json_aes;
		 try {
			byte[] encrypted = Base64.decode(content);
			byte[] decrypted = AES256Encryption.decrypt(encrypted);
			json_aes = new String(decrypted); 
			return json_aes;
		} catch (Exception e) {
			 e.printStackTrace();
			 System.out.println("ToDecode==="); 
			 return "";
		 } 
		
		
	}
	/**
	 * Decrypts a fixed Base64 string and prints the plaintext to standard output.
	 */
	public static void main(String[] args) throws Exception {
		byte[] encrypted = Base64.decode("KR520/L5XSf+Rf7p0gSsZttxMTUDMjjlnuFy7hz/2OA=");
		byte[] decrypted = AES256Encryption.decrypt(encrypted);
		String json_aes = new String(decrypted); 
		System.out.println("65454564654654----"+json_aes);
	}
	
}
