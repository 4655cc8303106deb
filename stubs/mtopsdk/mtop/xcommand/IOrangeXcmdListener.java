// Stand-in for the Mtop gateway SDK's remote-command listener for config (orange) commands.
package mtopsdk.mtop.xcommand;

public interface IOrangeXcmdListener {
    void onOrangeCommand(String command);
}
