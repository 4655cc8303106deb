package app.util;

import cn.hutool.core.exceptions.UtilException;
import cn.hutool.core.lang.Pid;

/**
 * 进程工具类
 *
 * @see Pid
 */
public class ProcessInfo {

    /**
     * 获取当前进程PID
     * @return 进程PID
     * @throws UtilException 获取PID出错
     */
    public static int getPid() throws UtilException {
        // Throws UtilException instead of returning a value when the PID cannot be obtained.
        return Pid.INSTANCE.get();
    }

    /**
     * 获取CPU核心数
     * @return CPU核心数
     */
    public static int getCpuCount() {
        // Counts processors available to this JVM, which can be fewer than the machine's cores.
        return Runtime.getRuntime().availableProcessors();
    }
}
