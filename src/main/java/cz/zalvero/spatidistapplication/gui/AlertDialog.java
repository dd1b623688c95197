/*
 * Shows a reusable error dialog owned by the main frame. The constructor builds three stacked text
 * labels in the center, a localized Close button at the bottom and an alert icon on the left.
 * show() fills the labels with a caller message, the exception's simple class name and its
 * message, then sizes, centers and displays the dialog. The Close button only disposes the dialog,
 * so the same instance and its labels can be shown again later.
 */
package cz.zalvero.spatidistapplication.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlertDialog extends JDialog implements WindowListener,
		ActionListener {

	private JLabel alertLabel;

	private JLabel exceptionNameLabel;

	private JLabel exceptionReportLabel;

	private JButton closeButton;

	public AlertDialog(JFrame owner) {

		super(owner);

		assemble();
	}

	/**
	 * The title comes from GUI.languageDictionary, so the dictionary must be loaded before any
	 * dialog is built; each add method puts one panel into a different BorderLayout region of the
	 * content pane.
	 */
	protected void assemble() {
		setTitle(GUI.languageDictionary.get("DIALOG_ALERT"));
		setResizable(false);
		addLabels();
		addButtons();
		addIcon();
	}

	protected void addLabels() {

		JPanel labels = new JPanel();
		labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));
		labels.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		alertLabel = new JLabel();
		// Alignment 0 is left alignment; all three labels share it, so BoxLayout lines them up on
		// the left edge instead of mixing alignments.
		alertLabel.setAlignmentX(0);
		labels.add(alertLabel);

		exceptionNameLabel = new JLabel();
		exceptionNameLabel.setAlignmentX(0);
		labels.add(exceptionNameLabel);

		exceptionReportLabel = new JLabel();
		exceptionReportLabel.setAlignmentX(0);
		labels.add(exceptionReportLabel);

		// add the panel to the content pane
		getContentPane().add(labels, BorderLayout.CENTER);
	}

	protected void addButtons() {

		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout());
		buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		closeButton = new JButton(GUI.languageDictionary.get("BUTTON_CLOSE"));
		buttons.add(closeButton);

		closeButton.addActionListener(this);

		// add the panel to the content pane
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	protected void addIcon() {

		// The path has no leading slash, so it resolves relative to this class's package directory
		// on the classpath.
		URL imageURL = getClass()
				.getResource("resources/images/alert.png");
		ImageIcon icon = new ImageIcon(imageURL);

		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new FlowLayout());
		iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel iconLabel = new JLabel(icon);
		iconPanel.add(iconLabel);

		getContentPane().add(iconPanel, BorderLayout.WEST);
	}

	public void show(String message, Exception exception) {

		alertLabel.setText(message);

		exceptionNameLabel.setText(exception.getClass().getSimpleName());

		exceptionReportLabel.setText(exception.getMessage());

		// pack sizes the dialog to the new label texts, so it must follow the setText calls;
		// passing null to setLocationRelativeTo centers the dialog on the screen rather than on
		// the owner.
		pack();
		setLocationRelativeTo(null);
		// The dialog is not made modal, so this returns at once and the caller keeps running while
		// the alert is visible.
		setVisible(true);
	}

	public void exit() {

		// dispose releases the native window but keeps this object, which show() can make visible
		// again.
		dispose();
	}

	public void actionPerformed(ActionEvent event) {

		if (event.getSource().equals(closeButton)) {
			exit();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
		// Re-centers the dialog on the screen each time its window is activated.
		setLocationRelativeTo(null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		// Closing the window disposes the dialog, the same as the Close button.
		exit();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}
}
