/*
 * Shows the entries of one directory as a sorted list. onCreate calls loadFileList, which creates
 * the directory if it is absent, fills the inherited title and object lists with each entry name
 * and its joined path, then refreshes the adapter. A tap goes through onObjectSelected to the
 * subclass's onFileSelected with the joined path.
 */
package br.com.cyterix.alfw.activity;

import android.os.Bundle;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ActivityFileList extends ActivityListObj<String> {
	private String m_path;

	public ActivityFileList(String p_path) {
		super();
		m_path = p_path;
	}

	@Override
	public void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);
		loadFileList();
	}

	@Override
	protected void onObjectSelected(String p_selectedObj) {
		onFileSelected(p_selectedObj);
	}

	/**
	 * Clears first so that a repeated call replaces the entries rather than appending to them.
	 */
	protected void loadFileList() {
		clear();
		File v_directory = new File(m_path);

		if (!v_directory.exists()) {
			v_directory.mkdirs();
		}

		// A path that cannot be listed (a plain file, or no permission to read it) counts as empty.
		String[] v_fileNames = v_directory.list() != null ? v_directory.list() : new String[0];

		// An empty directory still reaches refresh below, so the list is shown empty after the
		// message.
		if (v_fileNames.length == 0) {
			AlfwUtil.say(this, getString(R.string.ACTIVITY_FILE_LIST_NO_FILES_FOUND, m_path), null);

		}

		List<String> v_listSorted = new ArrayList<String>();

		for (String v_fileName : v_fileNames) {
			v_listSorted.add(v_fileName);
		}

		// Uses plain String ordering, so "B.txt" sorts before "a.txt".
		Collections.sort(v_listSorted);

		for (String v_fileName : v_listSorted) {
			// The title is the bare name and the stored object is the joined path; for example,
			// path "data" and name "a.txt" give "data/a.txt".
			addObject(v_fileName, m_path + "/" + v_fileName);
		}
		refresh();
	}

	/**
	 * Receives the joined path built in loadFileList, not the bare name.
	 */
	abstract protected void onFileSelected(String p_fileName);
}
