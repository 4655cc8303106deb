/*
 * Chooses the ITransferWatcher for a transfer type. A custom factory can be installed statically,
 * and it gets the first chance. If it is absent or returns null, the built-in watchers are matched
 * on the type name without regard to case.
 */
package com.milavan.wireless.locus.transfer;

import com.milavan.wireless.transfer.locus.accs.AccsTransferWatcher;
import com.milavan.wireless.transfer.locus.dorado.DoradoTransferWatcher;
import com.milavan.wireless.transfer.locus.mtop.MtopTransferWatcher;

public class TransferWatcherFactory {
    private static ICustomTransferWatcherFactory customTransferWatcherFactory;

    public static void setCustomTransferWatcherFactory(ICustomTransferWatcherFactory watcherFactory){
        customTransferWatcherFactory = watcherFactory;
    }

    public static ICustomTransferWatcherFactory getCustomTransferWatcherFactory(){
        return customTransferWatcherFactory;
    }
    public static ITransferWatcher createWatcher(String transferType){
        ITransferWatcher watcher = null;

        // A custom factory that returns null falls through to the built-in choice rather than
        // ending the lookup.
        if(getCustomTransferWatcherFactory() != null){
            watcher = getCustomTransferWatcherFactory().createWatcher(transferType);
        }

        if(watcher == null){
            // 如果没有自定义的Watcher，通过内置的Watcher来实现
            if("private_cdss".equalsIgnoreCase(transferType)) {
                watcher = new DoradoTransferWatcher();
            } else if("private_auto".equalsIgnoreCase(transferType)){
                DoradoTransferWatcher tmp = new DoradoTransferWatcher();
                if(tmp.isValid()){
                    watcher = tmp;
                }
            }else if("private_accs".equalsIgnoreCase(transferType)){
                AccsTransferWatcher tmp = new AccsTransferWatcher();
                if(tmp.isValid()){
                    watcher = tmp;
                }
            }else if("private_mtop".equalsIgnoreCase(transferType)){
                MtopTransferWatcher tmp = new MtopTransferWatcher();
                if(tmp.isValid()){
                    watcher = tmp;
                }
            }
            else {
                // 其他配置项使用默认的Dorado传输器
                DoradoTransferWatcher tmp = new DoradoTransferWatcher();
                if(tmp.isValid()){
                    watcher = tmp;
                }
            }
        }
        // The result can be null. For example, "private_accs" with an invalid ACCS watcher returns
        // null and does not fall back to Dorado.
        return watcher;
    }

    public interface ICustomTransferWatcherFactory{
        ITransferWatcher createWatcher(String transferType);
    }
}
