package com.gallaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The engine's part, as an example: boots the app from its manifest, sends each line of the file
 * named by -Dmessages (a line "call {json}" is a call, "{json}" one-way, "#" a comment) and prints
 * what the layer sends to the engine, each call's reply and the log.
 * Run: mvn -q test -Dtest=EngineExample -Dmessages=src/test/resources/messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        CISApiDispatcher.SetEngineReceiver(json -> System.out.println("engine <- " + json));
        Robolectric.buildActivity(CISLauncherActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "src/test/resources/messages.txt"))))
        {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("engine -> " + line);
            if (line.startsWith("call "))
            {
                System.out.println("reply <- " + CISApiDispatcher.ProcessEngineMessageCall(line.substring(5)));
            }
            else
            {
                CISApiDispatcher.ProcessEngineMessage(line);
            }
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
    }
}
