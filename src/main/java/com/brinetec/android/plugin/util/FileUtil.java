/*
 * Static helpers that delete, write, read and check files by path, plus storage paths and mount
 * state captured once when the class loads. writeFile signals failure by throwing the IOException
 * itself through sneakyThrow, while readFile logs errors and returns null instead.
 */
package com.brinetec.android.plugin.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK内部使用的 文件操作工具类
 */
public final class FileUtil {

	/** Data 目录 及 其 下的 文件 */
	public static String dataPath = Environment.getDataDirectory().getAbsolutePath()
			+ File.separator + "data" + File.separator;
	
	/**
	 * Returns true when the file is absent as well as when deletion succeeds, and false only if an
	 * existing file could not be deleted.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * 把二进制数据写到文件里，IO 异常原样抛出
	 * @param filePath
	 * @param content
	 * @return
	 */
	public static boolean writeFile(String filePath, byte[] content) {
		File file = new File(filePath);
		try {
			// The result of createNewFile is ignored; an existing file is truncated and
			// overwritten by the output stream.
			file.createNewFile();
			try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
				fos.write(content);
				fos.flush();
			}
		} catch (IOException e) {
			// Rethrows the IOException unchanged without a throws clause; the stream is closed first.
			throw sneakyThrow(e);
		}
		return true;
	}
	
	/**
	 * 读取文件里的内容
	 * @param filePath
	 * @return
	 */
	public static byte[] readFile(String filePath) {
		File file = new File(filePath);
		// A missing path yields null without opening any stream.
		if (!file.exists()) {
			return null;
		}
		byte[] content = null;
		InputStream fis = null;
		try {
			fis = new BufferedInputStream(new FileInputStream(file));
			// The buffer is sized by available() and filled by a single read call; an IOException
			// discards it so the method returns null.
			content = new byte[fis.available()];
			fis.read(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		} finally {
			try {
				if (null != fis) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	/**
	 *  检查文件是否存在
	 * @param path
	 */
	public static boolean fileExists(final String path) {
		File file = new File(path);
		return file.exists();
	}

	/** 抛出受检异常而无需声明 throws */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the checked exception escapes unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/** 获取SD 卡 根目录 **/
	public static String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	/** sd卡是否可用 */
	public static boolean sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
}
