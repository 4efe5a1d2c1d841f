/*
 * Helpers shared by the GUI tests: they reset the working directory and the configuration
 * singleton, start the program through MainFrame.main, run code on the Swing event thread, search
 * component trees, read private fields by reflection and answer modal dialogs. Actions that open a
 * modal dialog are posted with later, because showing a modal dialog blocks the event-thread call
 * until it closes; the test thread then finds the dialog and presses one of its buttons.
 */
package com.rallavex.adhocvideo.usb.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.rallavex.proximo.usb.utils.Configuration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the GUI in tests: the working directory (target/workdir), the singletons, the event
 * thread and the modal dialogs, which are closed from here and never waited on by the program.
 */
final class GuiTestSupport {

	private GuiTestSupport() {
	}

	/**
	 * Deletes every file of the working directory and forgets the loaded configuration.
	 */
	static void resetWorkingDirectory() throws Exception {
		File dir = new File(".").getCanonicalFile();
		// Guards against deleting files in some other directory when the tests run with the wrong
		// working directory.
		assertTrue(dir.getPath().endsWith("workdir"), "tests run in target/workdir, not in " + dir);
		for (File file : dir.listFiles()) {
			// Files are made writable first so that delete can succeed. Subdirectories are emptied
			// one level deep, because File.delete removes only empty directories.
			file.setWritable(true);
			if (file.isDirectory()) {
				for (File inner : file.listFiles()) {
					inner.delete();
				}
			}
			file.delete();
		}
		resetConfiguration();
	}

	static void resetConfiguration() throws Exception {
		// Clears the private static singleton field of Configuration so that the next getInstance
		// builds a fresh instance from the files.
		Field instance = Configuration.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void writeFile(String name, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(name);
		// ISO-8859-1 is the encoding that Properties.load(InputStream) expects.
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.close();
	}

	static String readFile(String name) throws IOException {
		return new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Starts the program as its main does and waits for the main window.
	 */
	static MainFrame startProgram() throws Exception {
		// Windows left by an earlier test are disposed and the active frame is cleared, so the
		// wait below can only succeed on the new main window.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		MainFrame.activeInstance = null;
		MainFrame.main(new String[0]);
		waitUntil("the main window", () -> null != MainFrame.getActiveInstance() && MainFrame.getActiveInstance().isShowing());
		return onEdt(MainFrame::getActiveInstance);
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// invokeAndWait would wrap an exception thrown inside the runnable; catching it here lets
		// the task's own exception reach the test unwrapped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (null != error.get()) {
			throw error.get();
		}
		return result.get();
	}

	static void run(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/**
	 * Runs the task later on the event thread, for actions that open a modal dialog.
	 */
	static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	static void click(Component component) {
		// Sends a synthetic single left click at (1,1). It is posted with later, so a listener
		// that opens a modal dialog does not block the test thread.
		later(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for at most 20 seconds; the condition is evaluated on the test thread,
		// not the event thread.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	static <T extends Component> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/**
	 * A depth-first walk that includes the root itself, so results come in tree order with parents
	 * before their children.
	 */
	private static <T extends Component> void collect(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	/**
	 * @return the first component of the type that is showing, else the first one there is
	 */
	static <T extends Component> T find(Component root, Class<T> type) throws Exception {
		// Preferring a showing component matters when several screens of one type are in the tree
		// but only one is visible.
		return onEdt(() -> {
			List<T> found = findAll(root, type);
			for (T component : found) {
				if (component.isShowing()) {
					return component;
				}
			}
			return found.isEmpty() ? null : found.get(0);
		});
	}

	static AbstractButton button(Component root, String text) throws Exception {
		return onEdt(() -> {
			for (AbstractButton button : findAll(root, AbstractButton.class)) {
				if (text.equals(button.getText())) {
					return button;
				}
			}
			throw new AssertionError("no button " + text);
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (null == type) {
					throw e;
				}
			}
		}
	}

	/**
	 * Waits for a modal dialog to show and returns it.
	 */
	static Dialog waitForDialog(Dialog... ignored) throws Exception {
		// Dialogs already open, such as a dialog behind a help window, are passed as ignored so
		// that the wait returns only the new one.
		List<Dialog> known = Arrays.asList(ignored);
		AtomicReference<Dialog> dialog = new AtomicReference<Dialog>();
		waitUntil("a dialog", () -> {
			for (Window window : Window.getWindows()) {
				// If several new modal dialogs are showing, the last one in the getWindows order
				// is taken.
				if (window instanceof Dialog && window.isShowing() && ((Dialog) window).isModal() && !known.contains(window)) {
					dialog.set((Dialog) window);
				}
			}
			return null != dialog.get();
		});
		return dialog.get();
	}

	/**
	 * All the texts a dialog shows.
	 */
	static String text(Component root) throws Exception {
		return onEdt(() -> {
			StringBuilder text = new StringBuilder();
			for (JLabel label : findAll(root, JLabel.class)) {
				text.append(label.getText()).append('\n');
			}
			for (JTextComponent field : findAll(root, JTextComponent.class)) {
				text.append(field.getText()).append('\n');
			}
			return text.toString();
		});
	}

	/**
	 * Waits for a modal dialog, presses its first button (or the named one) and returns its texts.
	 */
	static String answerDialog(String buttonText, Dialog... ignored) throws Exception {
		Dialog dialog = waitForDialog(ignored);
		// The texts are read before the button is pressed, while the dialog still shows them.
		String text = text(dialog);
		// With no button text, the first button found is pressed, and a showing one is preferred.
		AbstractButton button = null == buttonText ? find(dialog, AbstractButton.class) : button(dialog, buttonText);
		run(button::doClick);
		waitUntil("the dialog to close", () -> !dialog.isShowing());
		return text;
	}

	static String answerDialog() throws Exception {
		return answerDialog(null);
	}

	static void closeAllWindows() throws Exception {
		run(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
