package hec.dssgui;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

public class ListSelection extends JFrame implements Observer
{
	public void update(Observable o, Object arg)
	{
	}
}
