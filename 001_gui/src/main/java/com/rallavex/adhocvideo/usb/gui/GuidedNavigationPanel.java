package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.TopPanel;
import com.rallavex.proximo.usb.support.Guide;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * 
 * This is the side panel used to display the navigation for a guided screen. The panel is initialized by calling {@link #init()} and the guide is set,
 * which is used to move between the panels, by calling {@link #setGuide(Guide)}.
 * 
 */
public class GuidedNavigationPanel extends JPanel implements Initable
{

	/**
	 * Field comments below hold for both nav entries: each label sits in its own row panel, and
	 * both react to the mouse.
	 */
	private static final long serialVersionUID = 3517539855460980084L;

	/**
	 * The left offset of the labels
	 */
	private static final int LABEL_LEFT_OFFSET = 10;

	/**
	 * The insets for the guided navigation panel name labels
	 */
	private static final Insets PANEL_NAME_LABEL_INSETS = new Insets(0, 0, 5, 0);

	/**
	 * The guided panel navigation labels
	 */
	protected JLabel networkLabel;

	/**
	 * The guided panel navigation labels
	 */
	protected JLabel timeLabel;

	/**
	 * The panels which contain the guided navigation panel labels to display them left justified in the panels.
	 */
	protected JPanel networkLabelPanel;

	/**
	 * The panels which contain the guided navigation panel labels to display them left justified in the panels.
	 */
	protected JPanel timeLabelPanel;

	/**
	 * This is the label of the panel that is currently selected
	 */
	protected JLabel selectedLabel;

	/**
	 * This is the label panel that is currently set
	 */
	protected JPanel selectedLabelPanel;

	/**
	 * The normal label background color
	 */
	protected Color normalBackgroundColor;

	/**
	 * The background color when a label is selected
	 */
	protected Color selectedBackgroundColor;

	/**
	 * The background color when a label is highlighted
	 */
	protected Color highlightBackgroundColor;

	/**
	 * The font used for the labels
	 */
	private Font normalFont;

	/**
	 * This is the guide which is used to validate the current panel and move between the panels
	 */
	private Guide panelGuide;

	/**
	 * Holds the header (row 0), the network row (row 1), the time row (row 2) and the screen
	 * command panel (row 3). It is created in init(), so setScreenCommands needs init() to have
	 * run first.
	 */
	private JPanel labelPanel;

	/**
	 * Rebuilt on every setScreenCommands call. Only one instance is attached to labelPanel at a
	 * time.
	 */
	private JPanel screenCommandPanel;

	/**
	 * Sets the guide instance for this object
	 * 
	 * @param newGuide
	 *            the new guide
	 */
	public void setGuide(final Guide newGuide)
	{
		panelGuide = newGuide;
	}

	/**
	 * Sets the selected id for this object
	 * 
	 * @param id
	 *            the selected id
	 */
	public void setActiveGuidedId(final SystemParametersGuidedId id)
	{
		// Stays null until the first setActiveGuidedId call. Both handlers reset the old selection
		// to normal before the new one is coloured.
		if (null != selectedLabel)
		{
			selectedLabel.setBackground(normalBackgroundColor);
			selectedLabel.setFont(normalFont);
		}

		if (null != selectedLabelPanel)
		{
			selectedLabelPanel.setBackground(normalBackgroundColor);
		}

		// Only NETWORK and TIME choose a new entry. Any other id keeps the previous selection, and
		// that selection is coloured again below.
		switch (id)
		{
		case NETWORK:
			selectedLabel = networkLabel;
			selectedLabelPanel = networkLabelPanel;
			break;

		case TIME:
			selectedLabel = timeLabel;
			selectedLabelPanel = timeLabelPanel;
			break;
		}

		// Only the selected label and its row panel get the selected colour. The font is left at
		// normalFont.
		selectedLabel.setBackground(selectedBackgroundColor);
		selectedLabelPanel.setBackground(selectedBackgroundColor);
	}

	
	/**
	 * This method is responsible for initializing the panel.
	 */
	@Override
	public void init()
	{
		setBackground(Color.WHITE);
		normalBackgroundColor = Color.WHITE;
		selectedBackgroundColor = GuiConstants.DEFAULT_HIGHLIGHT_COLOR;
		// Hover colour is a lighter shade of the selection colour, so a hovered entry stays
		// visually distinct from the selected one.
		highlightBackgroundColor = selectedBackgroundColor.brighter();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		final TopPanel top = new TopPanel(ResourceBundleManager.getResourceString("guidedNavpanelTitle"), GuiConstants.DEFAULT_BOLD_FONT, false);

		add(top);

		labelPanel = new JPanel();

		networkLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		networkLabelPanel.setBackground(normalBackgroundColor);
		
		timeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeLabelPanel.setBackground(normalBackgroundColor);

		// Listeners go on both the row panel and its label. Swing delivers mouse events to the
		// deepest component with a listener, so the label receives events over its text and the
		// panel receives them in its margins.
		networkLabelPanel.addMouseListener(new NetworkMouseListener());
		
		timeLabelPanel.addMouseListener(new TimeMouseListener());

		final Border normalBorder = new BevelBorder(BevelBorder.LOWERED, MainFrame.MENU_BAR_COLOR, MainFrame.MENU_BAR_COLOR);
		labelPanel.setBorder(normalBorder);
		labelPanel.setOpaque(true);
		labelPanel.setBackground(normalBackgroundColor);

		normalFont = GuiConstants.DEFAULT_NORMAL_FONT;

		networkLabel = new JLabel(SystemParametersGuidedId.NETWORK.getDisplayName());
		timeLabel = new JLabel(SystemParametersGuidedId.TIME.getDisplayName());

		networkLabel.addMouseListener(new NetworkMouseListener());
		timeLabel.addMouseListener(new TimeMouseListener());

		networkLabel.setBackground(normalBackgroundColor);
		timeLabel.setBackground(normalBackgroundColor);
		// JLabel is non-opaque by default. Without this, its background colour would never be
		// painted.
		networkLabel.setOpaque(true);
		timeLabel.setOpaque(true);

		networkLabel.setBackground(normalBackgroundColor);
		timeLabel.setBackground(normalBackgroundColor);

		networkLabel.setFont(normalFont);
		timeLabel.setFont(normalFont);

		// The tooltip repeats the label text, so the full name can still be read if the side panel
		// clips it.
		networkLabel.setToolTipText(networkLabel.getText());
		timeLabel.setToolTipText(timeLabel.getText());

		// The 10x1 rigid area indents each label 10 px inside its left-aligned flow row.
		networkLabelPanel.add(Box.createRigidArea(new Dimension(LABEL_LEFT_OFFSET, 1)));
		networkLabelPanel.add(networkLabel);
		timeLabelPanel.add(Box.createRigidArea(new Dimension(LABEL_LEFT_OFFSET, 1)));
		timeLabelPanel.add(timeLabel);

		final GridBagLayout layout = new GridBagLayout();
		labelPanel.setLayout(layout);
		labelPanel.setBackground(normalBackgroundColor);

		final JLabel headerLabel = new JLabel(ResourceBundleManager.getResourceString("guidedNavpanelHeaderLabel"));
		headerLabel.setFont(GuiConstants.DEFAULT_BOLD_FONT);

		final GridBagConstraints headerLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(3, 3, 5, 0), 0, 0);
		labelPanel.add(headerLabel, headerLabelConstraints);
		
		// weightx 1.0 stretches each row panel across the full width, so its background colour
		// fills the whole row. The header uses 0.0 and does not stretch.
		final GridBagConstraints networkLabelConstraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, PANEL_NAME_LABEL_INSETS, 0,
				0);
		labelPanel.add(networkLabelPanel, networkLabelConstraints);
		
		final GridBagConstraints timeLabelConstraints = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, PANEL_NAME_LABEL_INSETS, 0, 0);
		labelPanel.add(timeLabelPanel, timeLabelConstraints);

		add(labelPanel);

		setVisible(true);
	}

	/**
	 * Set the screen commands. This panel manages the panel which shows the commands that can be executed by the giving screen and dispatch commands
	 * back to the current screen via the guide.
	 * 
	 * @param commands
	 *            the commands for the current screen, or null if none
	 */
	public void setScreenCommands(ScreenCommand[] commands)
	{
		// Remove the previous command panel first, so that only one panel occupies row 3 of
		// labelPanel.
		if (null != screenCommandPanel)
		{
			labelPanel.remove(screenCommandPanel);
			screenCommandPanel = null;
		}

		screenCommandPanel = new JPanel();
		screenCommandPanel.setLayout(new GridBagLayout());
		screenCommandPanel.setBackground(normalBackgroundColor);

		// Stays -1 when there are no commands, so the filler label lands on row 0. With 3
		// commands, the header is row 0, the commands are rows 1-3 and the filler is row 4.
		int commandCount = -1;

		if (null != commands && commands.length > 0)
		{
			final JLabel commandHeaderLabel = new JLabel(ResourceBundleManager.getResourceString("guidedNavpanelCommandHeaderLabel"));
			commandHeaderLabel.setFont(GuiConstants.DEFAULT_BOLD_FONT);

			screenCommandPanel.add(commandHeaderLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(3, 3, 5, 0), 0, 0));

			commandCount = commands.length;

			for (int i = 0; i < commandCount; ++i)
			{
				ScreenCommand command = commands[i];

				final JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				commandPanel.setBackground(normalBackgroundColor);

				// Label text and tooltip both come from the command's toString(). A null command
				// shows as "null".
				final JLabel commandLabel = new JLabel(String.valueOf(command));

				commandPanel.addMouseListener(new CommandMouseListener(commandPanel, commandLabel, command));
				commandLabel.addMouseListener(new CommandMouseListener(commandPanel, commandLabel, command));

				commandLabel.setBackground(normalBackgroundColor);
				commandLabel.setOpaque(true);
				commandLabel.setFont(normalFont);
				commandLabel.setToolTipText(String.valueOf(command));

				commandPanel.add(Box.createRigidArea(new Dimension(LABEL_LEFT_OFFSET, 1)));
				commandPanel.add(commandLabel);

				screenCommandPanel.add(commandPanel, new GridBagConstraints(0, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
						PANEL_NAME_LABEL_INSETS, 0, 0));
			}
		}

		// The filler's weighty 1.0 takes all the spare height, which keeps the header and commands
		// packed at the top.
		screenCommandPanel.add(new JLabel(" "), new GridBagConstraints(0, commandCount + 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Row 3 sits below the header and the two nav rows. weighty 1.0 gives this panel the
		// remaining height of labelPanel.
		labelPanel.add(screenCommandPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		revalidate();
		repaint();
	}

	/**
	 * This is the mouse listener for when the user clicks on the network navigation label
	 */
	protected class NetworkMouseListener implements MouseListener
	{
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			// Clicking the entry that is already selected does nothing, so no validation or save
			// runs.
			if (networkLabelPanel != selectedLabelPanel)
			{
				networkClicked();
			}
		}

		@Override
		public void mouseEntered(final MouseEvent e)
		{
			// A selected entry keeps its selected colour while hovered. Other entries switch to
			// the highlight colour.
			if (networkLabelPanel == selectedLabelPanel)
			{
				networkLabelPanel.setBackground(selectedBackgroundColor);
				networkLabel.setBackground(selectedBackgroundColor);
			}
			else
			{
				networkLabelPanel.setBackground(highlightBackgroundColor);
				networkLabel.setBackground(highlightBackgroundColor);
			}
		}

		@Override
		public void mouseExited(final MouseEvent e)
		{
			if (networkLabelPanel == selectedLabelPanel)
			{
				networkLabelPanel.setBackground(selectedBackgroundColor);
				networkLabel.setBackground(selectedBackgroundColor);
			}
			else
			{
				networkLabelPanel.setBackground(normalBackgroundColor);
				networkLabel.setBackground(normalBackgroundColor);
			}
		}

		@Override
		public void mousePressed(final MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(final MouseEvent e)
		{
		}
	}

	/**
	 * The mouse listener for the time label
	 */
	protected class TimeMouseListener implements MouseListener
	{
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			if (timeLabelPanel != selectedLabelPanel)
			{
				timeClicked();
			}
		}

		@Override
		public void mouseEntered(final MouseEvent e)
		{
			if (timeLabelPanel == selectedLabelPanel)
			{
				timeLabelPanel.setBackground(selectedBackgroundColor);
				timeLabel.setBackground(selectedBackgroundColor);
			}
			else
			{
				timeLabelPanel.setBackground(highlightBackgroundColor);
				timeLabel.setBackground(highlightBackgroundColor);
			}
		}

		@Override
		public void mouseExited(final MouseEvent e)
		{
			if (timeLabelPanel == selectedLabelPanel)
			{
				timeLabelPanel.setBackground(selectedBackgroundColor);
				timeLabel.setBackground(selectedBackgroundColor);
			}
			else
			{
				timeLabelPanel.setBackground(normalBackgroundColor);
				timeLabel.setBackground(normalBackgroundColor);
			}
		}

		@Override
		public void mousePressed(final MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(final MouseEvent e)
		{
		}
	}

	/**
	 * The network panel name was clicked
	 */
	protected void networkClicked()
	{
		Logger.log("guided nav: network clicked");

		// The current panel must validate and save before the guide moves. With no guide set, the
		// click never navigates.
		if (null != panelGuide && panelGuide.validateAndSaveCurrentPanel())
		{
			panelGuide.moveToPanel(SystemParametersGuidedId.NETWORK);
			setActiveGuidedId(SystemParametersGuidedId.NETWORK);
		}
		else
		{
			// When navigation is refused, the current entry is marked selected again and the
			// display stays on it.
			selectedLabel.setBackground(selectedBackgroundColor);
			selectedLabelPanel.setBackground(selectedBackgroundColor);
		}
	}

	/**
	 * The time panel name was clicked
	 */
	protected void timeClicked()
	{
		Logger.log("guided nav: time clicked");

		if (null != panelGuide && panelGuide.validateAndSaveCurrentPanel())
		{
			panelGuide.moveToPanel(SystemParametersGuidedId.TIME);
			setActiveGuidedId(SystemParametersGuidedId.TIME);
		}
		else
		{
			selectedLabel.setBackground(selectedBackgroundColor);
			selectedLabelPanel.setBackground(selectedBackgroundColor);
		}
	}
	
	

	/**
	 * The mouse listener for the screen commands
	 */
	protected class CommandMouseListener implements MouseListener
	{
		private final JPanel commandPanel;

		private final JLabel commandLabel;

		private final ScreenCommand screenCommand;

		/**
		 * Constructor
		 * 
		 * @param panel
		 *            the panel which contains the command label
		 * @param label
		 *            the label for the command panel
		 * @param command
		 *            the screen command
		 */
		public CommandMouseListener(final JPanel panel, final JLabel label, final ScreenCommand command)
		{
			commandPanel = panel;
			commandLabel = label;
			screenCommand = command;
		}

		@Override
		public void mouseClicked(final MouseEvent e)
		{
			// Commands are dispatched only when the guide is a PanelGuide. With any other guide,
			// or none, the click is ignored.
			if (null != panelGuide && panelGuide instanceof PanelGuide)
			{
				((PanelGuide) panelGuide).invokeScreenCommand(screenCommand);
			}
		}

		@Override
		public void mouseEntered(final MouseEvent e)
		{
			// The source check limits the colour change to the pair this listener was built for.
			if (commandPanel == e.getSource() || commandLabel == e.getSource())
			{
				commandPanel.setBackground(highlightBackgroundColor);
				commandLabel.setBackground(highlightBackgroundColor);
			}
		}

		@Override
		public void mouseExited(final MouseEvent e)
		{
			if (commandPanel == e.getSource() || commandLabel == e.getSource())
			{
				commandPanel.setBackground(normalBackgroundColor);
				commandLabel.setBackground(normalBackgroundColor);
			}
		}

		@Override
		public void mousePressed(final MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(final MouseEvent e)
		{
		}
	}
}
