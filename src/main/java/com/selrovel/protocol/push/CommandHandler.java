/*
 * Routes an incoming request to the commands registered under its cmd header. The static register
 * call builds a process-wide list per type, and apply runs each listed command on the task
 * scheduler with the request body. Every reply string becomes an OK response for the caller, and
 * unknown commands get BAD_REQUEST at once.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandHandler implements Receive<Request, Response> {

    public interface Command {

        void doExecute(String cmd, Callback<String> callback);
    }

    private static Map<String, List<Command>> commandMap = new HashMap<>();

    /**
     * Commands accumulate per type, so registering the same command twice makes it run twice per
     * request.
     */
    public static void register(String type, Command command) {
        List<Command> commands = commandMap.get(type);
        if (commands == null) {
            commands = new ArrayList<>();
            commandMap.put(type, commands);
        }
        commands.add(command);
    }

    TaskScheduler ioExecutor;

    public CommandHandler(TaskScheduler taskScheduler) {
        ioExecutor = taskScheduler;
    }

    @Override
    public void apply(final Request request,
                      final Callback<Response> callback) {
        final String cmd = request.header("cmd");
        // A missing payload becomes an empty body; bytes are decoded with the platform default
        // charset.
        final String body = request.payload() != null ? new String(
                request.payload()) : "";
        List<Command> list = commandMap.get(cmd);
        if (list == null) {
            callback.apply(Response.response(request,
                    Constants.Status.BAD_REQUEST).build());
            return;
        }
        // Every command for this request shares this callback, so each reply from each command
        // produces its own OK response through the caller's callback.
        final Callback<String> replyCallback = new Callback<String>() {

            @Override
            public void apply(String p) {
                Response response = Response.response(request,
                        Constants.Status.OK).build();
                response.payload(p.getBytes());
                callback.apply(response);
            }
        };
        for (final Command command : list) {
            ioExecutor.execute(new TaskScheduler.Task(cmd) {
                @Override
                public void run() {
                    command.doExecute(body, replyCallback);
                }
            });
        }
    }
}
