/*
 * Reads the file named by the first argument as UTF-8 and prints the highlighted result to
 * standard output.
 */
import com.beltavik.j420lighter.J420Lighter;

import java.nio.file.Files;
import java.nio.file.Paths;

public class Highlight {
	public static void main(String[] args) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
		System.out.print(new J420Lighter().highlight(text));
	}
}
