package com.zalrilin.qile.bootstrap;

import android.content.Context;

import com.zalrilin.qile.callback.UnzipCallback;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StreamUtil;
import com.zalrilin.qile.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip
 *
 */

public class ZipExtractor {

    /**
     * Extracts every entry of zipFilePath under unZipFilePath. Errors are reported through onError,
     * each written file through onProgress, and onComplete fires once at the end. getStripFolder()
     * names a folder prefix to strip from file entries.
     */
    public void extract(Context context, String zipFilePath, String unZipFilePath, UnzipCallback callback) {
        LogUtil.log("ZipControl", "打开解压zipFilePath = " + zipFilePath + " ,unZipFilePath = " + unZipFilePath);
        if (!fileExists(zipFilePath)) {
            callback.onError(ResourceUtil.getString(context,"unzip_error_not_exist_zipfile"), zipFilePath);
        } else if (!isZipFile(zipFilePath)) {
            callback.onError(ResourceUtil.getString(context,"unzip_error_not_equal_zip"), zipFilePath);
        } else {
            try (ZipFile zipFile = new ZipFile(zipFilePath)) {
                // Directory entries are counted too, so the last onProgress can stay below
                // fileCount. For example, 10 entries with 2 directories end at 8 of 10.
                int fileCount = zipFile.size();
                int currentIndex = 0;
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                String dir = callback.getStripFolder();

                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String entryName = entry.getName();
                    //创建目录
                    if (entry.isDirectory()) {
                        File outFile = new File(unZipFilePath + File.separator + entryName);
                        //跳过解压目录之外的条目
                        if (!isInsideDir(unZipFilePath, outFile)) {
                            continue;
                        }
                        if (!outFile.exists()) {
                            outFile.mkdirs();
                        }
                    } else {
                        String inFileName = entryName;
                        // The match uses contains, not a prefix, but the cut is always at the
                        // first '/'. The slash is kept, so with dir "res", "res/a/b.png" becomes
                        // "/a/b.png". A name with no '/' is kept whole.
                        if(!StringUtil.isEmpty(dir) && inFileName.contains(dir) && inFileName.indexOf("/") >= 0){
                            inFileName = inFileName.substring(inFileName.indexOf("/"),inFileName.length());
                        }
                        LogUtil.log("ZipControl" , "inFile = " + inFileName);
                        //使用完整路径
                        String outFileName = unZipFilePath + File.separator + inFileName;
                        //跳过解压目录之外的条目
                        if (!isInsideDir(unZipFilePath, new File(outFileName))) {
                            // Escaping entries are reported as failures and are not counted.
                            callback.onError(ResourceUtil.getString(context,"unzip_error_unzipfile_fail"), inFileName);
                            continue;
                        }
                        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                        new File(outFileName).getParentFile().mkdirs();
                        StreamUtil streamUtil = new StreamUtil();
                        // currentIndex only advances on a successful write, so failed entries
                        // leave gaps in the onProgress numbers.
                        if (streamUtil.writeStream(bis, outFileName)) {
                            callback.onProgress(++currentIndex, fileCount, inFileName);
                        } else {
                            callback.onError(ResourceUtil.getString(context,"unzip_error_unzipfile_fail"), inFileName);
                        }
                    }
                }
                zipFile.close();
                // Reached after any number of per-entry failures, so onComplete alone does not mean
                // every file was written.
                callback.onComplete(zipFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from isInsideDir also lands here and ends the whole extraction.
                callback.onError(ResourceUtil.getString(context,"unzip_error_unzipfile_exection"), "");
            }
        }
    }

    /**
     * Tests the path text only; the file content is not inspected.
     */
    public boolean isZipFile(String filePath) {
        return filePath.contains(".zip");
    }

    public boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    private boolean isInsideDir(String dirPath, File file) throws IOException {
        // Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
        // "/data/out2" from matching "/data/out".
        String dirCanonical = new File(dirPath).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirCanonical);
    }

}
