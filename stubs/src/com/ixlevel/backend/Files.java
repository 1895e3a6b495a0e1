/*
 * Part of the backend replacement (stubs/): uploaded pictures, and the files shipped under
 * stubs/data/backend/files/ (the update package, seed pictures), served as bytes.
 */
package com.ixlevel.backend;

import java.io.InputStream;

class Files {

	static void register() {
		Backend.Endpoint serve = req -> {
			byte[] upload = Store.UPLOADS.get(req.path);
			if (upload != null) {
				return upload;
			}
			InputStream in = Files.class.getResourceAsStream("/backend/files/" + req.path);
			return in == null ? null : Backend.readAll(in);
		};
		Backend.register("uploadimages/", serve);
		Backend.register("download/", serve);
	}
}
