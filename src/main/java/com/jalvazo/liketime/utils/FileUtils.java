/*
 * Deletes files and whole directory trees, saves a Bitmap under a name based on the current time,
 * reads a text file into one string, checks whether a path exists, renames a file in place, and
 * resolves a per-group path through StorageUtils. delete checks what the path is and hands it to
 * deleteSingleFile or deleteDirectory, and deleteDirectory calls itself for each subdirectory.
 * Failures are reported as false, as a thrown IOException, or as a log line, depending on the
 * method.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * 创建根目录
     *
     * @param path
     * @return
     */
    private static File makeRootDirectory(String path) {
        // mkdir creates only the last path segment, so the parent must already exist. Its result
        // is not checked, and the File is returned even when creation failed.
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
        return file;
    }

    /**
     * 删除文件，可以是单个文件或文件夹
     *
     * @param fileName 待删除的文件名
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // A missing path gives false before any deletion is attempted.
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile())
                return deleteSingleFile(fileName);
            else
                return deleteDirectory(fileName);
        }
    }

    public static void zip(File zipFile, File baseDir) {
    }

    public static void unZip(File filePath, File pathFile) {
    }

    /**
     * 删除单个文件
     *
     * @param fileName 待删除的单个文件
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteSingleFile(String fileName) {
        File file = new File(fileName);
        // A directory path gives false here; directories go through deleteDirectory.
        if (file.exists() && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dirName 待删除的目录路径
     * @return 文件删除成功返回true,否则返回false
     */
    public static boolean deleteDirectory(String dirName) {
        if (!dirName.endsWith(File.separator)) {
            dirName += File.separator;
        }
        File dirFile = new File(dirName);
        if (!dirFile.exists()) {
            return false;
        } else if (!dirFile.isDirectory()) {
            return false;
        }
        boolean deleteFlag = true;
        // listFiles returns null when the path cannot be listed, which is reported as failure.
        File[] files = dirFile.listFiles();
        if (files == null)
            return false;
        // Stops at the first entry that cannot be deleted; entries removed before that stay
        // removed, and the directory itself is kept.
        for (File file : files) {
            if (file.isFile()) {
                deleteFlag = deleteSingleFile(file.getAbsolutePath());
                if (!deleteFlag)
                    break;
            } else if (file.isDirectory()) {
                deleteFlag = deleteDirectory(file.getAbsolutePath());//递归
                if (!deleteFlag)
                    break;
            }
        }
        if (!deleteFlag)
            return false;
        // The directory is deleted last because File.delete removes a directory only when it is
        // empty.
        return dirFile.delete();
    }

    public static void zip(String inFileName, String outFileName) throws IOException {
    }


    public static void unzip(String inFileName, String outFileName) throws IOException {
    }

    private static void zipFileOrDirectory(ZipOutputStream zos, File inFile, String base) throws IOException {
    }

    /**
     * 保存图片
     *
     * @param ctx
     * @param bmp
     * @param format
     * @param quality
     * @return 保存路径
     */
    public static String saveBitmap(
            Context ctx,
            Bitmap bmp,
            Bitmap.CompressFormat format,
            int quality,
            String path) throws Throwable {
        // Every format other than PNG gets the ".jpg" extension.
        String _f = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        long time = System.currentTimeMillis();
        // The name is the current epoch milliseconds. The directory at path must exist or
        // FileOutputStream throws FileNotFoundException; two saves in the same millisecond to the
        // same directory share a name.
        File f = new File(path, time + _f);
        FileOutputStream output = new FileOutputStream(f);
        try {
            bmp.compress(format, quality, output);
            output.flush();
        } finally {
            // Closing in finally releases the file handle even when compress or flush throws.
            output.close();
        }
        return f.getAbsolutePath();
    }

    public static String saveBitmap(Context ctx, Bitmap bmp, String path) throws Throwable {
        // Defaults to JPEG at quality 80.
        return saveBitmap(ctx, bmp, Bitmap.CompressFormat.JPEG, 80, path);
    }

    /**
     * 检查文件是否存在
     *
     * @param absolutePath
     * @return
     */
    public static boolean fileIsExists(String absolutePath) {
        try {
            File file = new File(absolutePath);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            // A null path makes new File throw, and that is reported as false.
            return false;
        }
        return true;
    }

    public static String getCardGroupTempPath(Context ctx, String uuid) {
        // The path is the "group/<uuid>" subdirectory resolved by StorageUtils.getDirPath.
        return StorageUtils.getDirPath(ctx, "group" + File.separator + uuid);
    }

    public static void writeToFile(String dirName, String fileName, String content) {
    }

    /**
     * 从文件中读取内容
     *
     * @param dirName
     * @param fileName
     * @return
     * @throws IOException
     */
    public static String readFromFile(String dirName, String fileName) throws IOException {
        StringBuilder str = new StringBuilder();
        // A missing file makes FileReader throw FileNotFoundException here, before the try, so no
        // reader is left open.
        BufferedReader buffer = new BufferedReader(new FileReader(new File(new File(dirName), fileName)));

        try {
            String line;
            // Lines are joined with "\n" and no trailing newline, which also normalises "\r\n":
            // "a\r\nb\n" is returned as "a\nb".
            String sep = "";
            while ((line = buffer.readLine()) != null) {
                str.append(sep).append(line);
                sep = "\n";
            }
        } finally {
            buffer.close();
        }
        return str.toString();
    }

    /**
     * 重命名文件
     *
     * @param oldFile
     * @param newFileName
     * @return 如果成功返回带新名字的文件
     */
    public static File renameFile(File oldFile, String newFileName) {
        File newFile = null;
        String oldFileParent = oldFile.getParent();
        String newFilePathName = oldFileParent + File.separator + newFileName;
        newFile = new File(newFilePathName);
        // The boolean from renameTo is discarded; the File for the new name is returned whether or
        // not the rename took place.
        oldFile.renameTo(newFile);
        return newFile;
    }
}
