/*
 * Part of the backend replacement (stubs/): the parts of the server, each registering its endpoints.
 */
package com.ixlevel.backend;

class Api {

	static void registerAll() {
		Version.register();
		Accounts.register();
		Profile.register();
		Files.register();
		Tasks.register();
		Shopping.register();
		Mall.register();
		Points.register();
		Friends.register();
		Shares.register();
		Charity.register();
		Letters.register();
		Resume.register();
		Home.register();
		OldScreens.register();
	}
}
