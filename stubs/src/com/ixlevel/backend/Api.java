/*
 * Part of the backend replacement (stubs/): the parts of the server, each registering its endpoints.
 */
package com.ixlevel.backend;

class Api {

	static void registerAll() {
		Version.register();
		Accounts.register();
		Files.register();
	}
}
