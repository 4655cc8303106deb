package app.util;

import cn.hutool.core.io.IORuntimeException;

import com.milavan.sdk.common.base.Preconditions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * Path工具类
 */
public class PathUtil {

    /**
     * 判断两个路径是否指向同一文件
     *
     * @param file1 the first file
     * @param file2 the second file
     * @return 是否为同一文件
     * @throws IORuntimeException IO异常
     */
    public static boolean isSameFile(Path file1, Path file2) throws IORuntimeException {
        // Files.isSameFile throws a checked IOException when it must read the file system; it is
        // rethrown unchecked.
        try {
            return Files.isSameFile(file1, file2);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
    }

    /**
     * 文件是否存在
     *
     * @param path 文件
     * @param isFollowLinks 是否跟踪软链（快捷方式）
     * @return true存在，false不存在
     */
    public static boolean exists(Path path, boolean isFollowLinks) {
        // An empty option array makes Files.exists follow links; NOFOLLOW_LINKS checks the link
        // itself, so a dangling link counts as present.
        return Files.exists(path, isFollowLinks ? new LinkOption[0] : new LinkOption[]{LinkOption.NOFOLLOW_LINKS});
    }

    /**
     * 获得输入流的缓存流
     *
     * @param path 文件路径
     * @return {@link BufferedInputStream}
     * @throws IORuntimeException IO异常
     */
    public static BufferedInputStream openBufferedInputStream(Path path) throws IORuntimeException {
        InputStream in;
        try {
            in = Files.newInputStream(path);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }

        // The caller owns the returned stream and must close it.
        return StreamUtils.toBuffered(in);
    }

    /**
     * 获取最后一部分文件名，即下标为 {@code -1} 位置的文件名
     * @param path 路径
     */
    public static Path getLastName(Path path) {
        // A root path such as "/" has no names, so this returns null.
        return getNameAt(path, path.getNameCount() - 1);
    }

    /**
     * 获取指定位置的文件名，小于0则从末尾反向计算
     * <pre>
     * index为0时返回第一个元素，为-1时返回末尾元素
     * 例如path为 /var/www/hutool/index.php
     * 0 = var
     * 1 = www
     * 2 = hutool
     * 3 = index.php
     * -1 = index.php
     * -2 = hutool
     * -3 = www
     * ...
     * </pre>
     * @param path 路径
     * @param index the index of element
     * @return 文件名
     */
    public static Path getNameAt(Path path, int index) {
        // -1 cannot use index + 1 as the end, because an end of 0 would be swapped into a range
        // covering every name except the last. For /var/www/hutool/index.php, -2 becomes
        // subPath(2, 3), which is hutool.
        return subPath(path, index, index == -1 ? path.getNameCount() : index + 1);
    }

    /**
     * 获得BufferedReader
     *
     * @param file 文件
     * @param charset 字符集
     * @return {@link BufferedReader}
     * @throws IORuntimeException IO异常
     */
    public static BufferedReader openBufferedReader(Path file, Charset charset) throws IORuntimeException {
        return StreamUtils.getReader(openBufferedInputStream(file), charset);
    }

    /**
     * 判断child是否为parent的子路径
     *
     * <pre>
     * PathUtil.isSubPath("d:/aaa", "d:/aaa/bbb")       =》 true
     * PathUtil.isSubPath("d:/aaa", "d:/aaa/bbb/ccc")   =》 true
     * PathUtil.isSubPath("d:/aaa", "d:/aaab/ccc")      =》 false
     * </pre>
     *
     * @param parent 父路径
     * @param sub 子路径
     * @return child是否为parent的子路径
     */
    public static boolean isSubPath(Path parent, Path sub) {
        // Both paths are made absolute and normalized first. Path.startsWith compares whole names,
        // so d:/aaab is not under d:/aaa, and a path counts as a sub-path of itself.
        return normalizeAbsolute(sub).startsWith(normalizeAbsolute(parent));
    }

    /**
     * 截取路径的子部分
     *
     * @param path 路径
     * @param fromIndex 开始的路径节点数（包括）
     * @param toIndex 结束的路径节点数（不包括）
     * @return 截取后的path
     */
    public static Path subPath(Path path, int fromIndex, int toIndex) {
        if (null == path) {
            return null;
        }
        final int len = path.getNameCount();
        // Negative indexes count from the end: with 4 names, -1 becomes 3. A start that is still
        // negative is clamped to 0.
        if (fromIndex < 0) {
            fromIndex += len;
            if (fromIndex < 0) {
                fromIndex = 0;
            }
        } else if (fromIndex > len) {
            fromIndex = len;
        }
        if (toIndex < 0) {
            toIndex += len;
            if (toIndex < 0) {
                toIndex = len;
            }
        } else if (toIndex > len) {
            toIndex = len;
        }
        // Reversed bounds are swapped, not rejected, so (3, 1) gives the same result as (1, 3).
        if (toIndex < fromIndex) {
            int tmp = fromIndex;
            fromIndex = toIndex;
            toIndex = tmp;
        }
        // Path.subpath throws when the end is not past the start, so an empty range returns null
        // instead.
        if (fromIndex == toIndex) {
            return null;
        }
        return path.subpath(fromIndex, toIndex);
    }

    /**
     * 校验路径非空后转为绝对路径并标准化
     *
     * @param path 路径
     * @return 标准化后的路径
     */
    public static Path normalizeAbsolute(Path path) {
        // A relative path is resolved against the working directory before ".." and "." are
        // removed.
        Preconditions.checkNotNull(path);
        return path.toAbsolutePath().normalize();
    }
}
