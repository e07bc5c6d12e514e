/*
 * Builds a demo window on the Swing event thread with a grid of the library's input fields, a
 * JATable filled from Produto objects, and a footer of buttons above a status bar. main only
 * schedules abrir, and abrir creates, wires and shows every component. The client picker gets its
 * value from a JOptionPane list and writes the chosen name into a label placed under it. The
 * buttons open the connection and e-mail dialogs or print the table. A print failure is shown in a
 * message box.
 */
import com.jalrelix.arca.JAConfigurarConexao;
import com.jalrelix.arca.JADatePicker;
import com.jalrelix.arca.JADecimalFormatField;
import com.jalrelix.arca.JAEmail;
import com.jalrelix.arca.JAMaskTextField;
import com.jalrelix.arca.JASelectPicker;
import com.jalrelix.arca.JAStatusBar;
import com.jalrelix.arca.JATable;
import com.jalrelix.arca.JATableModel;
import com.jalrelix.arca.JATextField;
import com.jalrelix.arca.mail.Mail;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Exemplo de uso da biblioteca: uma janela com os campos, uma tabela e os diálogos.
 */
public class Exemplo {

    /**
     * Each field carries a JATable.Coluna annotation with a column name and type. The table model
     * at abrir is built from one instance of this class.
     */
    static class Produto {
        @JATable.Coluna(nome = "Nome", tipo = String.class)
        String nome;
        @JATable.Coluna(nome = "Quantidade", tipo = Integer.class)
        Integer quantidade;
        @JATable.Coluna(nome = "Preço", tipo = Double.class)
        Double preco;
        @JATable.Coluna(nome = "Validade", tipo = Date.class)
        Date validade;
        @JATable.Coluna(nome = "Ativo", tipo = Boolean.class)
        Boolean ativo;

        Produto(String nome, Integer quantidade, Double preco, Date validade, Boolean ativo) {
            this.nome = nome;
            this.quantidade = quantidade;
            this.preco = preco;
            this.validade = validade;
            this.ativo = ativo;
        }
    }

    public static void main(String[] args) {
        // abrir is queued on the event dispatch thread, so every Swing component is created and
        // shown there.
        SwingUtilities.invokeLater(Exemplo::abrir);
    }

    private static void abrir() {
        final JFrame janela = new JFrame("Exemplo arca");
        janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Zero rows with two columns lets the grid grow by one row for each label and field pair
        // added in order.
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Texto"));
        campos.add(new JATextField(30));
        campos.add(new JLabel("Data (máscara)"));
        campos.add(new JAMaskTextField("##/##/####"));
        campos.add(new JLabel("Valor (+ - * / e Enter calculam)"));
        campos.add(new JADecimalFormatField());
        campos.add(new JLabel("Data (F4 abre o calendário)"));
        campos.add(new JADatePicker());
        final JLabel descricao = new JLabel();
        // The picker is given descricao, the label where it writes the chosen object's text. That
        // label sits in the grid row below the picker.
        final JASelectPicker<String> cliente = new JASelectPicker<>(descricao);
        // This listener runs on each action the picker fires, such as a click on its button. It
        // asks the user to choose from a fixed list.
        cliente.addActionListener(e -> {
            String[] clientes = {"Ana", "Bruno", "Carla"};
            Object escolhido = JOptionPane.showInputDialog(janela, "Cliente", "Selecionar",
                    JOptionPane.QUESTION_MESSAGE, null, clientes, "Ana");
            if (escolhido != null) {
                // The code is the 1-based position in the list. Choosing "Bruno" gives indexOf 1 +
                // 1 = 2, so the picker shows "2" and the label shows "Bruno". Cancelling the
                // dialog returns null and changes nothing.
                cliente.setValue((String) escolhido, Arrays.asList(clientes).indexOf(escolhido) + 1);
            }
        });
        campos.add(new JLabel("Cliente (F4 ou ...)"));
        campos.add(cliente);
        // The empty label fills column 0, which puts descricao in column 1 under the picker.
        campos.add(new JLabel());
        campos.add(descricao);

        Produto[] produtos = {
            new Produto("Arroz", 10, 25.9, new Date(), true),
            new Produto("Feijão", 4, 8.5, new Date(), false),
            new Produto("Café", 1234, 1234.5, new Date(), true)
        };
        final JATable tabela = new JATable();
        tabela.setName("exemplo.produtos");
        tabela.setReportHeader("Produtos");
        // The model takes the first product and the row count, 3. The rows are filled only after
        // the model is set, each product written into row i by setValueAtX.
        tabela.setModel(new JATableModel(produtos[0], produtos.length));
        for (int i = 0; i < produtos.length; i++) {
            tabela.setValueAtX(produtos[i], i);
        }

        JButton conexao = new JButton("Conexão...");
        // The connection dialog is owned by the frame, and the second argument is true.
        conexao.addActionListener(e -> new JAConfigurarConexao(janela, true).setVisible(true));
        JButton email = new JButton("E-mail...");
        email.addActionListener(e -> new JAEmail(new Mail()).setVisible(true));
        JButton imprimir = new JButton("Imprimir");
        // Exceptions from printing are caught here and shown over the frame, so they do not escape
        // the listener.
        imprimir.addActionListener(e -> {
            try {
                tabela.imprimir();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(janela, ex.toString());
            }
        });
        JPanel botoes = new JPanel();
        botoes.add(conexao);
        botoes.add(email);
        botoes.add(imprimir);

        JAStatusBar status = new JAStatusBar();
        status.add(new JLabel("Pronto"));
        JPanel rodape = new JPanel(new BorderLayout());
        rodape.add(botoes, BorderLayout.CENTER);
        rodape.add(status, BorderLayout.SOUTH);

        janela.add(campos, BorderLayout.NORTH);
        janela.add(new JScrollPane(tabela), BorderLayout.CENTER);
        janela.add(rodape, BorderLayout.SOUTH);
        janela.setSize(700, 520);
        // A null reference centers the frame on the screen. The frame is made visible last, after
        // every component has been added.
        janela.setLocationRelativeTo(null);
        janela.setVisible(true);
    }
}
