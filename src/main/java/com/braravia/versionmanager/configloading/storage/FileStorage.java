/*
 * Reads and writes files by name inside the app's internal files directory. writeToFile replaces
 * any existing file with the full contents of a stream and returns its absolute path, or null when
 * an IOException occurs.
 */
package com.braravia.versionmanager.configloading.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage
{
	private final Context context;

	public FileStorage(Context context)
	{
		this.context = context;
	}

	public String getFilePath(String fileName)
	{
		String folderPath = context.getFilesDir().getAbsolutePath();
		return new File(folderPath, fileName).getAbsolutePath();
	}

	/**
	 * Closes the caller's input stream as well as the output, even when copying fails, so the
	 * caller must not reuse that stream afterwards.
	 */
	public String writeToFile(InputStream inputStream, String fileName)
	{
		try
		{
			String folderPath = context.getFilesDir().getAbsolutePath();
			File file = new File(folderPath, fileName);
			//Delete file if any
			file.delete();

			OutputStream outputStream = new FileOutputStream(file);
			try
			{
				copyStream(inputStream, outputStream);
				outputStream.flush();
			}
			finally
			{
				inputStream.close();
				outputStream.close();
			}
			return file.getAbsolutePath();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private void copyStream(InputStream in, OutputStream out) throws IOException
	{
		final int bufferSize = 1024;
		byte[] buf = new byte[bufferSize];

		while (true)
		{
			// Reads until read returns -1 and writes only the bytes actually read, so a final
			// chunk of 300 bytes out of the 1024-byte buffer is copied exactly.
			int length = in.read(buf);

			if (length == -1)
				break;

			out.write(buf, 0, length);
		}
	}

	public boolean fileExists(String fileName)
	{
		String folderPath = context.getFilesDir().getAbsolutePath();
		return new File(folderPath, fileName).exists();
	}
}
