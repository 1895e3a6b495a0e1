/*
 * The universal-image-loader library (com.nostra13.universalimageloader 1.9.5, on the class path)
 * under the package name the app imports: this class hands on to the library's own one.
 */
package com.lanbelia.imageloader.cache.disc.naming;

/** 用 MD5 给缓存文件取名 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
