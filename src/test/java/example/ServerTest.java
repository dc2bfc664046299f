/*
 * Base for the plug-in tests: each test gets a fresh temporary server folder holding
 * server.properties, a new service on the test port, and captured standard output, where both the
 * server console and the service print.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** An example server folder, the web service stand-in on the test port, and the console's output. */
abstract class ServerTest {
	/**
	 * The port comes from the cerberus.port system property; if it is unset, unboxing null fails
	 * when the class loads.
	 */
	static final int PORT = Integer.getInteger("cerberus.port");
	static final String PROPERTIES = "server-ip=127.0.0.1\nserver-port=25565\nserver-name=Test\nserver-id=test-1\n";
	@TempDir
	File folder;
	CerberusService service;
	Server server;
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@BeforeEach
	void setUp() throws Exception {
		service = new CerberusService(PORT);
		System.setOut(new PrintStream(output, true));
		write("server.properties", PROPERTIES);
	}

	@AfterEach
	void tearDown() {
		System.setOut(stdout);
		service.stop();
	}

	void write(String path, String text) throws Exception {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	String read(String path) throws Exception {
		return Files.readString(new File(folder, path).toPath());
	}

	void start() throws Exception {
		// Reset first, so checks after a restart see only the new run's output.
		output.reset();
		server = ExampleServer.start(folder);
	}

	void console(String line) {
		ExampleServer.console(server, line);
	}

	String console() {
		return output.toString();
	}

	void restartService() throws Exception {
		service.stop();
		service = new CerberusService(PORT);
	}

	/**
	 * Polls every 50 ms up to 100 times, about five seconds, then asserts the condition once more.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
