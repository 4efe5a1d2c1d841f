package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.TopPanel;
import com.rallavex.proximo.usb.support.Guide;
import com.rallavex.proximo.usb.support.GuidedAction;
import com.rallavex.proximo.usb.support.GuidedId;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.support.ValidationListener;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * 
 * The base class for a panel which displays a guided screen.
 * <P>
 * When extending a guided panel, the following methods should be implemented:
 * <ul>
 * <li>{@link GuidedPanel#getGuidedId()} - to return the {@link GuidedId} associated with this implementation class
 * <li>{@link GuidedPanel#saveSettingsToConfig()} - to populate the configuration data with the values set in the GUI panel
 * <li>{@link GuidedPanel#loadSettingsFromConfig()} - to populate the GUI panel with the settings in the configuration data
 * <li>{@link GuidedPanel#performValidation()} (which is called by {@link GuidedPanel#nextButtonAction()}) - to validate the values in the panel
 * <li>add the content to the main content panel
 * </ul>
 * 
 */
public abstract class GuidedPanel extends JPanel implements Initable, ValidationListener
{
	private static final long serialVersionUID = 6925300482774997356L;

	/**
	 * This is the main panel which contains the content pane of the guided panel
	 */
	private JPanel mainPanel;

	/**
	 * This is the panel which contains the buttons (eg. next, back, close, done, etc.)
	 */
	private JPanel buttonPanel;

	/**
	 * This is the guide associated with this panel which is used to move between panels
	 */
	protected Guide guide;

	/**
	 * This is the content panel which is displayed in the main screen, which contains all of the guided panel's content.
	 */
	protected JPanel mainContentPanel;

	/**
	 * The top panel, which contains the guided panel name
	 */
	private TopPanel topGuidedPanel;

	/**
	 * The guided panel border
	 */
	private Border guidedContentPanelBorder;

	/**
	 * This function is used to get the guided id associated with this screen.
	 * 
	 * @return the guided id associated with this implementation
	 */
	public abstract GuidedId getGuidedId();

	/**
	 * This function is used to perform any validation on this panel, and must be overridden to ensure that values are correct.
	 * <P>
	 * If validation fails, then {@link #validationFailedCallback(String)} should be called with the appropriate resource key that provides the validation
	 * failure reason.
	 * </P>
	 * 
	 * @return True if validation passes, otherwise false.
	 */
	public abstract boolean performValidation();

	/**
	 * This is used to populate the configuration data with the settings in the panel.
	 */
	protected abstract void saveSettingsToConfig();

	/**
	 * This is used to populate the panel with data from the configuration data.
	 */
	protected abstract void loadSettingsFromConfig();

	/**
	 * This function provides the screen commands for this panel, which are set on the navigation panel.
	 * 
	 * @return the screen commands, or null if none
	 */
	public abstract ScreenCommand[] getScreenCommands();

	/**
	 * Invoked when a screen command has been invoked, which should be processed by the implementing panel.
	 * <P>
	 * Implementations of this method should be sure that no blocking occurs while processing the command.
	 * </P>
	 * 
	 * @param screenCommand
	 *            the screen command to process
	 */
	public abstract void onScreenCommand(ScreenCommand screenCommand);

	/**
	 * A constructor which must be called by all subclasses
	 * 
	 * @param pGuide
	 *            the guide associated with this guided panel
	 */
	public GuidedPanel(final Guide pGuide)
	{
		// Base for guided screens. Buttons call the *ButtonAction methods, which decide whether to
		// validate and save before the guide moves.
		guide = pGuide;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// The same 950x750 size is used as preferred and minimum, so layouts will not shrink the
		// panel below it.
		final Dimension size = new Dimension(950, 750);
		setPreferredSize(size);
		setMinimumSize(size);

		setBackground(Color.WHITE);

		// getGuidedId() is called here, while the superclass constructor is still running.
		// Subclass fields are not assigned yet, so the implementation must not depend on them.
		topGuidedPanel = new TopPanel(getGuidedId().getDisplayName(), GuiConstants.DEFAULT_BOLD_FONT, true);
		add(topGuidedPanel);

		// Both bevel colours have alpha 0, so the border takes up space but draws nothing visible.
		guidedContentPanelBorder = new BevelBorder(BevelBorder.LOWERED, new Color(255, 0, 0, 0), new Color(128, 0, 0, 0));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(Color.WHITE);

		mainPanel = new JPanel(new BorderLayout());
		// Buttons sit along the bottom edge and the content fills the centre.
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(guidedContentPanelBorder);
		mainPanel.setBackground(Color.WHITE);

		mainContentPanel = new JPanel();
		mainContentPanel.setBackground(Color.WHITE);
		mainPanel.add(mainContentPanel, BorderLayout.CENTER);

		add(mainPanel);
	}

	/**
	 * Adds the buttons for a panel to the button panel.
	 * <P>
	 * Each button is given a fixed preferred size.
	 * </P>
	 * 
	 * @param buttons
	 *            the buttons to add to the panel
	 */
	protected void addButtons(JButton... buttons)
	{
		// Buttons appear in argument order, packed against the right edge. Each gets a preferred
		// size of 100x25.
		for (JButton b : buttons)
		{
			b.setPreferredSize(new Dimension(100, 25));
			buttonPanel.add(b);
		}
	}

	/**
	 * Passes Back, Done and Next straight to the guide, with no validation or save. Any other
	 * action is ignored.
	 */
	protected void actionPerformed(GuidedAction action)
	{
		switch (action)
		{
		case Back:
			guide.back(getGuidedId());
			break;
		case Done:
			guide.done(getGuidedId());
			break;
		case Next:
			guide.next(getGuidedId());
			break;
		}
	}

	/**
	 * The close button for this guided panel
	 * 
	 */
	public class CloseButton extends JButton
	{
		private static final long serialVersionUID = -2673300797353884892L;

		/**
		 * Constructor
		 */
		public CloseButton()
		{
			super(ResourceBundleManager.getResourceString("closeButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			// Enter on the focused button runs the same action as a click.
			addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						closeButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					closeButtonAction();
				}
			});
		}
	}

	/**
	 * This function is invoked by the close button to close the screen
	 */
	protected void closeButtonAction()
	{
		// Closes without validating or saving.
		guide.close(getGuidedId());
	}

	/**
	 * The next button for this guided panel
	 * 
	 */
	public class NextButton extends JButton
	{
		private static final long serialVersionUID = -6995775828713174141L;

		/**
		 * Constructor
		 */
		public NextButton()
		{
			super(ResourceBundleManager.getResourceString("nextButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						nextButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					nextButtonAction();
				}
			});
		}
	}

	/**
	 * The cancel button for this guided panel
	 * 
	 */
	public class CancelButton extends JButton
	{
		private static final long serialVersionUID = 72722531100972213L;

		/**
		 * Constructor
		 */
		public CancelButton()
		{
			super(ResourceBundleManager.getResourceString("cancelButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			this.addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						cancelButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					cancelButtonAction();
				}
			});
		}
	}

	/**
	 * The reload configuration button for this guided panel
	 * 
	 */
	public class ReloadConfigButton extends JButton
	{
		private static final long serialVersionUID = -9206459337759513998L;

		/**
		 * Constructor
		 */
		public ReloadConfigButton()
		{
			super(ResourceBundleManager.getResourceString("reloadConfigButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			this.addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						reloadConfigButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					reloadConfigButtonAction();
				}
			});
		}
	}

	/**
	 * This function is invoked by the reload button to reload a configuration
	 */
	protected void reloadConfigButtonAction()
	{
		// Replaces the values shown in the panel with those held in the configuration, discarding
		// unsaved edits.
		loadSettingsFromConfig();
	}

	/**
	 * This function is invoked by the cancel button to go back without saving
	 */
	protected void cancelButtonAction()
	{
		// Goes back without validating or saving, unlike previousButtonAction.
		guide.back(getGuidedId());
	}

	/**
	 * This function is invoked by the next button to navigate to the next screen
	 */
	protected void nextButtonAction()
	{
		// On failed validation nothing is saved and the screen stays. Saving always happens before
		// the guide moves.
		if (performValidation())
		{
			saveSettingsToConfig();

			guide.next(getGuidedId());
		}
	}

	/**
	 * The previous button for this guided panel
	 * 
	 */
	public class PreviousButton extends JButton
	{
		private static final long serialVersionUID = -2116644420099653511L;

		/**
		 * Constructor
		 */
		public PreviousButton()
		{
			super(ResourceBundleManager.getResourceString("previousButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						previousButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					previousButtonAction();
				}
			});
		}
	}

	/**
	 * This function is invoked by the previous button to navigate to the previous screen
	 */
	protected void previousButtonAction()
	{
		// Unlike Cancel, this validates and saves first, so a panel holding invalid values cannot
		// be left by this button.
		if (performValidation())
		{
			saveSettingsToConfig();

			guide.back(getGuidedId());
		}
	}

	/**
	 * The done button for this guided panel
	 * 
	 */
	public class DoneButton extends JButton
	{
		private static final long serialVersionUID = 2868769322979087558L;

		/**
		 * Constructor
		 */
		public DoneButton()
		{
			super(ResourceBundleManager.getResourceString("doneButtonLabel"));

			setFont(GuiConstants.DEFAULT_BOLD_FONT);
			setToolTipText(getText());

			addKeyListener(new KeyListener()
			{
				@Override
				public void keyPressed(KeyEvent keyEvent)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
					{
						doneButtonAction();
					}
				}

				@Override
				public void keyReleased(KeyEvent keyEvent)
				{
				}

				@Override
				public void keyTyped(KeyEvent keyEvent)
				{
				}
			});

			this.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final ActionEvent e)
				{
					doneButtonAction();
				}
			});
		}
	}

	/**
	 * This function is invoked by the done button to finish the guided screens
	 */
	protected void doneButtonAction()
	{
		if (performValidation())
		{
			saveSettingsToConfig();
			guide.done(getGuidedId());
		}
	}

	/**
	 * This is invoked if the {@link #performValidation()} fails.
	 * 
	 * @param messageKey
	 *            the key for the resource string for the validation
	 */
	@Override
	public void validationFailedCallback(final String messageKey)
	{
		Logger.log("validation failed with key[" + messageKey + "]");

		String message;

		// A missing key falls back to the default message, so a dialog is always shown.
		if (ResourceBundleManager.getResourceBundle().containsKey(messageKey))
		{
			message = ResourceBundleManager.getResourceString(messageKey);
		}
		else
		{
			message = ResourceBundleManager.getResourceString("defaultValidationError");

			// Just log an error - use default message in case required key is unavailable
			Exception e = new Exception("missing resource string[" + messageKey + "]");
			// The exception is only logged, never thrown. It records where the missing key was
			// requested.
			Logger.log("", e);

			// Logs every available key so the missing one can be compared against them.
			for (Enumeration<String> resourceKeys = ResourceBundleManager.getResourceBundle().getKeys(); resourceKeys.hasMoreElements();)
			{
				Logger.log("Resource key[" + resourceKeys.nextElement() + "]");
			}
		}

		// The modal dialog is parented to this panel, so it blocks input until dismissed.
		JOptionPane.showMessageDialog(this, message, ResourceBundleManager.getResourceString("validationErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
	}
}
