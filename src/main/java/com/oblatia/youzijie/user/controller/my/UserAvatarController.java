/*
 * Avatar work built on PsUserAvatarController: refreshAvatar submits a named HTTP task, and
 * copyFile duplicates one file's bytes into another.
 */
package com.oblatia.youzijie.user.controller.my;

import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.youzijie.user.controller.PsUserAvatarController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

public class UserAvatarController extends PsUserAvatarController {

    @Inject
    public UserAvatarController() {
        super();
    }
    
    public void refreshAvatar() {
        submitTask("user_avatar_thread", new HttpRunnable() {
            @Override
            public void run() {
            }
        });
    }
    
    /**
     * Copies sFile into tFile in 2048-byte chunks. Open and I/O errors are printed and swallowed,
     * so the caller gets no signal and the target may be partial.
     */
    private void copyFile(File sFile, File tFile) {
		int temp = 0;
		byte[] tempbuffer = new byte[2048];
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(sFile));
			out = new BufferedOutputStream(new FileOutputStream(tFile));
			while (((temp = in.read(tempbuffer)) != -1)) {
				// Writes only the count returned by read, so the last short chunk is not padded
				// with stale buffer bytes.
				out.write(tempbuffer, 0, temp);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the copy succeeded, closing whichever streams were opened.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
