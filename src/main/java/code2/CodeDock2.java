/*
 * A Swing window looks up codes by half-width katakana text in a local HSQLDB file database and
 * copies the results to the system clipboard. A search starts from the search button or from Enter
 * in the input field. It checks the text, clears the previous results, queries table "s" or "y" by
 * its カナ名称 column, stores every matching row in al and shows the first one. The arrow buttons then
 * move an index ct through al, show the record at that index and copy its code each time. Four
 * copy buttons put the shown name, kana, code or points on the clipboard, and two small buttons
 * clear the fields or end the program.
 */
package code2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.im.InputSubset;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * All state lives in fields shared by the handlers below. al holds the rows of the latest search
 * and ct the index of the row on screen; the search handlers rebuild both, and the arrow handlers
 * read al and move ct.
 */
public class CodeDock2 extends JFrame {

    /**
     * Zero-based index into al of the record on screen, while cnl shows it one-based. It is
     * static, so every instance of this frame would share it; main creates only one.
     */
    static int ct = 0;
    /**
     * Raw list whose elements are ArrayLists of column strings in column order, one per matching
     * row. Because it is raw, get returns Object, and the handlers read a row through its toString
     * form.
     */
    ArrayList al = new ArrayList();

    /**
     * Builds the window only; the database is first touched when a search runs.
     */
    public CodeDock2() {
        initComponents();
    }

    /**
     * Creates every component, wires each listener to its handler method and lays out the three
     * panels. It must finish before the frame is shown, because pack at the end sizes the frame
     * from the preferred sizes set here.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        kT = new JTextField();
        bsb = new JButton();
        jLabel1 = new JLabel();
        srb = new JRadioButton();
        rb2 = new JRadioButton();
        jPanel3 = new JPanel();
        kkj = new JTextField();
        kkk = new JTextField();
        ktf = new JTextField();
        kck = new JTextField();
        ksb = new JButton();
        kmk = new JButton();
        kkb = new JButton();
        cbk = new JButton();
        jPanel4 = new JPanel();
        tt = new JLabel();
        cnl = new JLabel();
        jLabel5 = new JLabel();
        smf = new JTextField();
        jButton2 = new JButton();
        jButton1 = new JButton();
        lclb = new JButton();
        teb = new JButton();

        // Closing the window ends the JVM, the same as the ｘ button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("コードドックFree_Ver2.0");

        jPanel1.setBorder(BorderFactory.createTitledBorder("診療行為と薬品コードの検索"));

        kT.setToolTipText("半角カタカナで検索します。");
        // Pressing Enter in the search field runs kTActionPerformed, which follows the same steps
        // as the search button.
        kT.addActionListener(new java.awt.event.ActionListener() {

            @Override


            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kTActionPerformed(evt);
            }
        });

        // Each time the field gains focus, the handler asks the input method again for half-width
        // katakana, so the choice also applies after focus returns from another window.
        kT.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {

                kTFocusGained(evt);
            }
        });

        bsb.setText("検索");
        bsb.setToolTipText("半角カタカナで検索します。");
        bsb.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bsbActionPerformed(evt);
            }
        });

        jLabel1.setText("ｶﾅ検索");
        jLabel1.setToolTipText("半角カタカナで検索します");

        // srb and rb2 share one group, so choosing one clears the other. srb starts selected, so
        // table "s" is searched until the user picks rb2; the handlers only test srb and treat
        // anything else as table "y".
        buttonGroup1.add(srb);
        srb.setSelected(true);
        srb.setText("行為");

        buttonGroup1.add(rb2);
        rb2.setText("薬品");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label and the two radio buttons sit in a row that shares its left edge with the
        // 198-pixel search field. The search button stands to the right of both.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(srb)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(rb2))
                                .addComponent(kT, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bsb, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // In the vertical group the search button runs parallel to the field and radio rows, so
        // its 40-pixel height spans both rows.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(kT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(srb)
                                .addComponent(rb2)))
                .addComponent(bsb, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder("検索結果"));

        // Centers the points value in its field.
        ktf.setHorizontalAlignment(JTextField.CENTER);

        // ksb copies ktf, the points field it sits beside.
        ksb.setBackground(new Color(204, 255, 204));
        ksb.setForeground(new Color(0, 102, 153));
        ksb.setText("点数");
        ksb.setToolTipText("点数をコピーします");
        ksb.setBorder(BorderFactory.createEtchedBorder());
        ksb.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ksbActionPerformed(evt);
            }
        });

        kmk.setBackground(new Color(204, 255, 204));
        kmk.setForeground(new Color(0, 102, 153));
        kmk.setText("名称");
        kmk.setToolTipText("漢字名称をコピーします");
        kmk.setBorder(BorderFactory.createEtchedBorder());
        kmk.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kmkActionPerformed(evt);
            }
        });

        kkb.setBackground(new Color(204, 255, 204));
        kkb.setForeground(new Color(0, 102, 153));
        kkb.setText("カナ");
        kkb.setToolTipText("カナ名称をコピーします");
        kkb.setBorder(BorderFactory.createEtchedBorder());
        kkb.addActionListener(new java.awt.event.ActionListener() {

            @Override


            public void actionPerformed(java.awt.event.ActionEvent evt) {
                kkbActionPerformed(evt);
            }
        });

        cbk.setBackground(new Color(204, 255, 204));
        cbk.setForeground(new Color(0, 102, 153));
        cbk.setText("コード");
        cbk.setToolTipText("コードをコピーします");
        cbk.setBorder(BorderFactory.createEtchedBorder());
        cbk.addActionListener(new java.awt.event.ActionListener() {

            @Override


            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbkActionPerformed(evt);
            }
        });

        // The results panel has three rows: kmk beside kkj, kkb beside kkk, and cbk, kck, ksb and
        // ktf in the last row. Each copy button sits left of the field it copies.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(kmk)
                                .addComponent(cbk)
                                .addComponent(kkb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(kck, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(ksb, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(ktf))
                                .addComponent(kkk, GroupLayout.Alignment.TRAILING)
                                .addComponent(kkj, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)))
        );
        // The four copy buttons get one shared width, so their column lines up whatever text each
        // label holds.
        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cbk, kkb, kmk, ksb});
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(kkj, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(kmk))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(kkk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(kkb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(kck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ktf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ksb)
                                .addComponent(cbk))));

        // Navigation panel: the counters with ｘ and C on top, and below them the previous arrow,
        // the name mirror smf and the next arrow.
        jPanel4.setBorder(BorderFactory.createTitledBorder(""));

        // tt shows the row count of the last search and is only rewritten by a search.
        tt.setBackground(new Color(204, 255, 255));
        // The counters show the current position in cnl and the total in tt.
        tt.setFont(new Font("MS UI Gothic", Font.BOLD, 14));
        tt.setHorizontalAlignment(SwingConstants.CENTER);
        tt.setText("0");
        tt.setOpaque(true);

        // cnl shows ct + 1; a search sets it to 1 when a row is found and to 0 otherwise.
        cnl.setBackground(new Color(255, 153, 153));
        cnl.setFont(new Font("MS UI Gothic", Font.BOLD, 14));
        cnl.setHorizontalAlignment(SwingConstants.CENTER);
        cnl.setText("0");
        cnl.setOpaque(true);

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("／");

        // jButton2 moves forward through al.
        jButton2.setBackground(new Color(204, 255, 255));
        jButton2.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jButton2.setText("→");
        jButton2.setToolTipText("次のデータ");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            @Override


            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // jButton1 moves back through al.
        jButton1.setBackground(new Color(204, 255, 255));
        jButton1.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
        jButton1.setText("←");
        jButton1.setToolTipText("一つ前のデータ");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Size 8 keeps the clear and exit buttons small.
        lclb.setFont(new Font("MS UI Gothic", Font.PLAIN, 8));
        lclb.setText("C");
        lclb.setToolTipText("結果表示をクリアします");
        // lclb only empties the text fields; see lclbActionPerformed.
        lclb.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lclbActionPerformed(evt);
            }
        });

        teb.setFont(new Font("MS UI Gothic", Font.PLAIN, 8));
        // teb ends the program; its red text marks it apart from the clear button.
        teb.setForeground(new Color(239, 94, 75));
        teb.setText("ｘ");
        teb.setToolTipText("プログラムを終了します");
        teb.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tebActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The left column holds jButton1 and teb, the middle column holds smf and the counters
        // cnl／tt, and the right column holds jButton2 and lclb.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addGap(1, 1, 1)
                                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addGap(7, 7, 7)
                                        .addComponent(teb)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(smf, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                        .addComponent(cnl, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(tt, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                        .addGap(32, 32, 32)))
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jButton2)
                                .addComponent(lclb))
                        .addContainerGap())
        );
        // The two arrows get one width, so the panel stays symmetric around the middle column.
        jPanel4Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButton1, jButton2});
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                                .addComponent(cnl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lclb)
                                .addComponent(teb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(smf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButton1)
                                .addComponent(jButton2)))
        );

        // The content pane stacks the search, result and navigation panels from top to bottom.
        // Each panel is at least 300 pixels wide and may grow with the window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jPanel4, GroupLayout.Alignment.LEADING, 0, 300, Short.MAX_VALUE)
                                .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame to the preferred sizes of the layouts above.
        pack();
    }

    /**
     * Runs a search when the search button is pressed. It rejects text under three characters or
     * with any character wider than one Shift_JIS byte, turns a trailing n into ﾝ, then clears the
     * old results and queries the chosen table. It fills al with every matching row, shows the
     * first one and copies its code to the clipboard. Error and hint messages are written into kT
     * or kkj instead of a dialog.
     */
    private void bsbActionPerformed(java.awt.event.ActionEvent evt) {

        // Counts characters, not bytes; "ｱｲ" has two characters, so it falls through to the hint
        // at the end and no query runs.
        if (!(kT.getText().length() < 3)) {
            byte[] sjisBytes = null;
            try {
                // Encodes the text so its byte count can be compared with its character count in
                // the test below.
                sjisBytes = kT.getText().getBytes("SJIS");
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(CodeDock2.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Half-width characters take exactly one byte each in Shift_JIS
            if (!(kT.getText().length() == sjisBytes.length)) {
                // For example, "ｱｲウ" has 3 characters but 4 Shift_JIS bytes, because the
                // full-width ウ takes two, so the hint replaces the typed text.
                kT.setText("半角文字で検索して下さい");
            } else {

                // Only a lowercase Latin n as the last character is replaced, so "ｶｲn" becomes
                // "ｶｲﾝ" before the query. The length check has already run on the text with the n,
                // so "ｶn" is rejected even though the result would hold two katakana.
                if (kT.getText().endsWith("n")) {
                    kT.setText(kT.getText().substring(0, kT.getText().length() - 1) + "ﾝ");
                }

                // The previous results, position and shown record are cleared before the driver is
                // loaded, so a search that finds nothing leaves no old record or code behind.
                al.clear();
                // A new search always starts at the first row, which matches the 1 written into
                // cnl when a row is found.
                ct = 0;
                smf.setText("");
                kkj.setText("");
                kkk.setText("");
                kck.setText("");
                ktf.setText("");
                tt.setText("0");
                cnl.setText("0");

                try {

                    // Loads the HSQLDB driver class by name. If it is missing, the error text
                    // replaces the search text and the method returns with the fields already
                    // cleared.
                    Class.forName("org.hsqldb.jdbcDriver");

                } catch (ClassNotFoundException e) {
                    kT.setText("接続エラー:" + e.toString());
                    return;
                }

                // This is a file-based HSQLDB database at a relative path, resolved against
                // the process working directory, not against the class or jar location. The try
                // closes the connection, and with it the statement and result set, on an error too.
                try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:lib/ys/ys")) {

                    // Declared here and closed after both branches, so one close serves table "s"
                    // and table "y".
                    PreparedStatement stmt;

                    // The radio button picks the table; rows from "s" are expected to have six
                    // columns and rows from "y" five, which the parsing below depends on.
                    if (srb.isSelected()) {
                        // The quoted identifiers keep their case and characters as written. The
                        // scroll-insensitive, read-only result set is only ever read forward with
                        // next.
                        stmt = con.prepareStatement("select * from \"s\" where \"カナ名称\" like ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        // The text is bound as a parameter, so it never becomes SQL. Wrapping it
                        // in % matches it anywhere in the kana name, and a % or _ typed by the
                        // user still acts as a wildcard.
                        stmt.setString(1, "%" + kT.getText() + "%");
                        ResultSet rs = stmt.executeQuery();
                        // The first next decides between the found and the not-found branch, and
                        // the do-while then handles that row first, so no row is skipped.
                        if (rs.next()) {
                            // The column count comes from the result metadata once and is the same
                            // for every row.
                            int col = rs.getMetaData().getColumnCount();
                            do {
                                ArrayList recordSet = new ArrayList();
                                // JDBC columns are numbered from 1. A SQL NULL is stored as null
                                // and later shows as "null" in the list's string form.
                                for (int i = 1; i <= col; i++) {
                                    recordSet.add(rs.getString(i));
                                }


                                al.add(recordSet);
                                // Always parses row 0, so every pass shows the first row again
                                // while al grows. A row [A, B, C, D, E, F] prints as "[A, B, C, D,
                                // E, F]", and split(",", 6) gives "[A", " B", " C", " D", " E", "
                                // F]". Index 2 is the code, 3 the kanji name, 4 the kana name and
                                // 5 the points, each with a leading space. The limit of 6 keeps
                                // any later commas inside the last piece.
                                String[] sthairetu = al.get(0).toString().split(",", 6);
                                smf.setText(sthairetu[3]);
                                kkj.setText(sthairetu[3]);
                                kkk.setText(sthairetu[4]);
                                kck.setText(sthairetu[2]);
                                // Drops the trailing "]" from the last piece, so " F]" becomes "
                                // F"; the leading space stays, and the copy buttons trim it away.
                                ktf.setText(sthairetu[5].substring(0, sthairetu[5].length() - 1));
                                // Rewritten for each row, so after the loop tt holds the total
                                // number of matches.
                                tt.setText(String.valueOf(al.size()));
                                cnl.setText("1");
                                // Cleared only when at least one row matched. On no match the text
                                // stays and is quoted in the message below.
                                kT.setText("");
                            } while (rs.next());
                        } else {
                            // The not-found message goes into the kanji-name field, since the
                            // other result fields were emptied above.
                            kkj.setText(kT.getText() + "はみつかりませんでした" + "\n\n");
                        }

                        // The code field is copied to the clipboard after every search. On no
                        // match kck was cleared above, so an empty text is copied.
                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        StringSelection selection = new StringSelection(kck.getText().trim());
                        clipboard.setContents(selection, null);

                        // Closes the result set of this branch before the shared statement is
                        // closed below.
                        rs.close();
                    } else {

                        // Same query against table "y", whose rows are expected to have five
                        // columns.
                        stmt = con.prepareStatement("select * from \"y\" where \"カナ名称\" like ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        stmt.setString(1, "%" + kT.getText() + "%");
                        ResultSet rs = stmt.executeQuery();
                        if (rs.next()) {
                            int col = rs.getMetaData().getColumnCount();
                            do {
                                ArrayList recordSet = new ArrayList();
                                for (int i = 1; i <= col; i++) {
                                    recordSet.add(rs.getString(i));
                                }

                                al.add(recordSet);
                                // A five-column row "[A, B, C, D, E]" splits into only five
                                // pieces, so index 4 is " E]" and no index 5 is read.
                                String[] sthairetu = al.get(0).toString().split(",", 6);
                                smf.setText(sthairetu[3]);
                                kkj.setText(sthairetu[3]);
                                // The kana name is the last column here, so the "]" is stripped
                                // from it instead of from the points.
                                kkk.setText(sthairetu[4].substring(0, sthairetu[4].length() - 1));
                                kck.setText(sthairetu[2]);
                                // Table "y" has no points column, so a fixed "---" is shown and
                                // ksb would copy that text.
                                ktf.setText("---");
                                tt.setText(String.valueOf(al.size()));
                                cnl.setText("1");
                                kT.setText("");
                            } while (rs.next());
                        } else {
                            kkj.setText(kT.getText() + "はみつかりませんでした" + "\n\n");
                        }

                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        StringSelection selection = new StringSelection(kck.getText().trim());
                        clipboard.setContents(selection, null);

                        rs.close();
                    }

                    // Statement and connection are closed on the normal path; the
                    // try-with-resources also closes the connection.
                    stmt.close();
                    con.close();
                } catch (SQLException e) {
                    // The database error text goes into the kanji-name field, and the stack trace
                    // goes to standard error.
                    kkj.setText("データベースエラー:" + e.toString() + "\n");
                    e.printStackTrace();
                }
            }
        } else {
            // Reached for any text under three characters, including an empty field.
            kT.setText("3字以上で検索して下さい");
        }
    }

    /**
     * Shows the next stored row and copies its code. With three matches, ct goes 0→1→2 and cnl
     * shows 2 and then 3; a further press finds ct not below 2 and leaves everything as it is.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

        // Without this return, an empty al would reach the else branch and set ct to 0 - 1 = -1.
        if (al.size() == 0) {
            return;
        }

        if (ct < al.size() - 1) {
            ct++;
            // Displayed one-based, so ct 1 appears as 2.
            cnl.setText(Integer.toString(ct + 1));
            // Parsed through the same "[A, B, …]" string form as in the search, so the same
            // indices apply.
            String[] sthairetu = al.get(ct).toString().split(",", 6);
            smf.setText(sthairetu[3]);
            kck.setText(sthairetu[2]);
            kkj.setText(sthairetu[3]);

            // The layout is chosen by the stored row itself: six columns for table "s", five for
            // "y", so switching the radio button after a search does not change how rows parse.
            if (((ArrayList) al.get(ct)).size() == 6) {
                kkk.setText(sthairetu[4]);
                ktf.setText(sthairetu[5].substring(0, sthairetu[5].length() - 1));

            } else {
                kkk.setText(sthairetu[4].substring(0, sthairetu[4].length() - 1));
                ktf.setText("---");
            }

            // Each step copies the new code, just as a search copies the code of the first row.
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(kck.getText().trim());
            clipboard.setContents(selection, null);
        } else {
            // ct is already the last index whenever this runs; the assignment holds it at the
            // upper bound.
            ct = al.size() - 1;
        }
    }

    /**
     * Shows the previous stored row and copies its code. No empty-list check is needed: al is
     * empty only after a search reset ct to 0, and ct > 0 then fails.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (ct > 0) {
            ct--;
            // For example, moving back from ct 2 to 1 makes cnl show 2.
            cnl.setText(Integer.toString(ct + 1));
            String[] sthairetu = al.get(ct).toString().split(",", 6);
            smf.setText(sthairetu[3]);
            kkj.setText(sthairetu[3]);
            kck.setText(sthairetu[2]);

            // As in the forward step, the stored row's own column count chooses the six- or
            // five-column reading.
            if (((ArrayList) al.get(ct)).size() == 6) {
                kkk.setText(sthairetu[4]);
                ktf.setText(sthairetu[5].substring(0, sthairetu[5].length() - 1));
            } else {
                kkk.setText(sthairetu[4].substring(0, sthairetu[4].length() - 1));
                ktf.setText("---");
            }

            // Keeps the clipboard in step with the row just shown.
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(kck.getText().trim());
            clipboard.setContents(selection, null);
        } else {
            // Holds ct at the lower bound when the first row is already on screen.
            ct = 0;
        }
    }

    private void kTFocusGained(java.awt.event.FocusEvent evt) {
        // Asks the input method of the search field for half-width katakana, the only input that
        // passes the byte-length check besides ASCII.
        kT.getInputContext().setCharacterSubsets(new Character.Subset[]{InputSubset.HALFWIDTH_KATAKANA});
    }

    /**
     * Empties the search and result fields but keeps al, ct and the counters. The counters still
     * show the old position, and an arrow press shows a stored row again.
     */
    private void lclbActionPerformed(java.awt.event.ActionEvent evt) {
        kT.setText("");
        smf.setText("");
        kkj.setText("");
        kck.setText("");
        kkk.setText("");
        ktf.setText("");
    }

    /**
     * Copies the points; trim removes the leading space left by the split, so " F" becomes "F".
     */
    private void ksbActionPerformed(java.awt.event.ActionEvent evt) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(ktf.getText().trim());
        clipboard.setContents(selection, null);
    }

    /**
     * Disposes the window, then ends the JVM with status 0.
     */
    private void tebActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
        System.exit(0);
    }

    /**
     * Copies the kanji name, trimmed. After a failed search this is the not-found or error message
     * held in kkj.
     */
    private void kmkActionPerformed(java.awt.event.ActionEvent evt) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(kkj.getText().trim());
        clipboard.setContents(selection, null);
    }

    /**
     * Copies the kana name, trimmed of the space left by the split.
     */
    private void kkbActionPerformed(java.awt.event.ActionEvent evt) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(kkk.getText().trim());
        clipboard.setContents(selection, null);
    }

    /**
     * Copies the code, the same value the search and the arrow steps already put on the clipboard.
     */
    private void cbkActionPerformed(java.awt.event.ActionEvent evt) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(kck.getText().trim());
        clipboard.setContents(selection, null);
    }

    /**
     * Runs when Enter is pressed in the search field. It repeats the search button's checks,
     * reset, query, display and clipboard copy step for step, so a change to one handler has to be
     * made in the other too.
     */
    private void kTActionPerformed(java.awt.event.ActionEvent evt) {

        if (!(kT.getText().length() < 3)) {
            byte[] sjisBytes = null;
            try {
                sjisBytes = kT.getText().getBytes("SJIS");
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(CodeDock2.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Half-width characters take exactly one byte each in Shift_JIS
            if (!(kT.getText().length() == sjisBytes.length)) {
                kT.setText("半角文字で検索して下さい");
            } else {

                // Same trailing n to ﾝ conversion as in the button handler, applied after the
                // length check.
                if (kT.getText().endsWith("n")) {
                    kT.setText(kT.getText().substring(0, kT.getText().length() - 1) + "ﾝ");
                }

                // Clears the rows and the position before the query, so a failed search leaves no
                // old rows to step through.
                al.clear();
                ct = 0;
                smf.setText("");
                kkj.setText("");
                kkk.setText("");
                kck.setText("");
                ktf.setText("");
                tt.setText("0");
                cnl.setText("0");
                try {

                    // The driver is loaded again on every search; repeated loads of a class
                    // already loaded return at once.
                    Class.forName("org.hsqldb.jdbcDriver");

                } catch (ClassNotFoundException e) {
                    kT.setText("接続エラー:" + e.toString());
                    return;
                }

                // Opens a new connection to the same relative file path for each search and closes
                // it when the block ends.
                try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:lib/ys/ys")) {

                    PreparedStatement stmt;

                    if (srb.isSelected()) {
                        // Same query as in the button handler: every column of table "s" whose
                        // kana name contains the text.
                        stmt = con.prepareStatement("select * from \"s\" where \"カナ名称\" like ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        stmt.setString(1, "%" + kT.getText() + "%");
                        ResultSet rs = stmt.executeQuery();

                        // First next chooses found or not found; the do-while then stores that row
                        // before reading the next.
                        if (rs.next()) {
                            int col = rs.getMetaData().getColumnCount();
                            do {
                                ArrayList recordSet = new ArrayList();
                                for (int i = 1; i <= col; i++) {
                                    recordSet.add(rs.getString(i));
                                }


                                al.add(recordSet);
                                // Same "[A, B, C, D, E, F]" split as in the button handler, always
                                // on the first row.
                                String[] sthairetu = al.get(0).toString().split(",", 6);
                                smf.setText(sthairetu[3]);
                                kkj.setText(sthairetu[3]);
                                kkk.setText(sthairetu[4]);
                                kck.setText(sthairetu[2]);
                                // Strips the trailing "]" from the sixth piece.
                                ktf.setText(sthairetu[5].substring(0, sthairetu[5].length() - 1));
                                tt.setText(String.valueOf(al.size()));
                                cnl.setText("1");
                                kT.setText("");
                            } while (rs.next());
                        } else {
                            // On no match kT still holds the search text, which the message
                            // quotes.
                            kkj.setText(kT.getText() + "はみつかりませんでした" + "\n\n");
                        }

                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        StringSelection selection = new StringSelection(kck.getText().trim());
                        clipboard.setContents(selection, null);

                        rs.close();
                    } else {

                        // Table "y" rows give five pieces when split, with the "]" on the kana
                        // name.
                        stmt = con.prepareStatement("select * from \"y\" where \"カナ名称\" like ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        stmt.setString(1, "%" + kT.getText() + "%");
                        ResultSet rs = stmt.executeQuery();
                        if (rs.next()) {
                            int col = rs.getMetaData().getColumnCount();
                            do {
                                ArrayList recordSet = new ArrayList();
                                for (int i = 1; i <= col; i++) {
                                    recordSet.add(rs.getString(i));
                                }

                                al.add(recordSet);
                                String[] sthairetu = al.get(0).toString().split(",", 6);
                                smf.setText(sthairetu[3]);
                                kkj.setText(sthairetu[3]);
                                kkk.setText(sthairetu[4].substring(0, sthairetu[4].length() - 1));
                                kck.setText(sthairetu[2]);
                                // No points column in "y", so "---" is shown.
                                ktf.setText("---");
                                tt.setText(String.valueOf(al.size()));
                                cnl.setText("1");
                                kT.setText("");
                            } while (rs.next());
                        } else {
                            kkj.setText(kT.getText() + "はみつかりませんでした" + "\n\n");
                        }

                        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                        StringSelection selection = new StringSelection(kck.getText().trim());
                        clipboard.setContents(selection, null);

                        rs.close();
                    }

                    stmt.close();
                    con.close();
                } catch (SQLException e) {
                    // Shows the SQL error in the kanji-name field; the other fields stay cleared.
                    kkj.setText("データベースエラー:" + e.toString() + "\n");
                    e.printStackTrace();
                }

            }
        } else {
            // Hint for text under three characters, written over the input.
            kT.setText("3字以上で検索して下さい");
        }
    }

    private JButton bsb;
    private ButtonGroup buttonGroup1;
    private JButton cbk;
    private JLabel cnl;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Search input, expected to hold half-width katakana; the search handlers also write their
     * hints and driver errors here.
     */
    private JTextField kT;
    /**
     * Shown code, the value put on the clipboard by searches and arrow steps.
     */
    private JTextField kck;
    private JButton kkb;
    /**
     * Kanji name of the shown row, or the not-found or database error message.
     */
    private JTextField kkj;
    /**
     * Kana name of the shown row.
     */
    private JTextField kkk;
    private JButton kmk;
    private JButton ksb;
    /**
     * Points of the shown row, or "---" for rows from table "y".
     */
    private JTextField ktf;
    private JButton lclb;
    private JRadioButton rb2;
    /**
     * Second display of the kanji name in the navigation panel, set together with kkj.
     */
    private JTextField smf;
    private JRadioButton srb;
    private JButton teb;
    private JLabel tt;

    /**
     * Creates and shows the frame on the event dispatch thread through invokeLater, where all
     * later handler code also runs.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new CodeDock2().setVisible(true);
            }
        });
    }
}
