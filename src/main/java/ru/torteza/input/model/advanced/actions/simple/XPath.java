/*
 * Reads an XML file under the runtime home path, runs XPath queries on it and turns the matched
 * nodes into input elements placed in the action context. Each query string may contain context
 * parameters, which are substituted before compiling. Rules in single use only the first matching
 * node and may yield several elements from it. Rules in nodeset yield one element per matching
 * node, with its position available as @{index}. Templates fill @{name} placeholders from the
 * node's attributes, and all results go into the context at once before it runs.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

/**
 * Действие по разбору XML файла 
 */
public class XPath implements ActionElement {

	private String fileName;
	// Шаблон входных данных с данным XPath запросом
	private Map<String, List<InputElement>> single;
	// Шаблон входных данных с данным XPath запросом
	private Map<String, InputElement> nodeset;

	/**
	 * All three arguments are required. Either map may be empty on its own, but execute rejects
	 * the case where both are.
	 */
	public XPath(String fileName, Map<String, List<InputElement>> single, Map<String, InputElement> nodeset) {
		if (fileName == null || fileName.isEmpty()) {
			throw new IllegalArgumentException("FileName is null");
		}

		if (single == null) {
			throw new IllegalArgumentException("Rules for single node is null");
		}

		if (nodeset == null) {
			throw new IllegalArgumentException("Rules for node set is null");
		}

		this.fileName = fileName;
		this.single = single;
		this.nodeset = nodeset;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {

		String home = RuntimeConfiguration.getInstance().getHomePath();
		if (home == null) {
			throw new ExecuteException("RuntimeConfiguration is not inited, you must set-up data-source dir");
		}

		if (single.size() + nodeset.size() == 0) {
			throw new ExecuteException("There are no rules");
		}

		// путь к файлу
		File source = new File(home, fileName);

		// Иницализация парсера документа
		try {
			DocumentBuilderFactory factory =
				DocumentBuilderFactory.newInstance();
			// запрет внешних сущностей
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);

			// Подготовка запросов
			XPathFactory xPathfactory = XPathFactory.newInstance();
			javax.xml.xpath.XPath xpath = xPathfactory.newXPath();

			// Results are keyed by each produced element's key, so elements with the same resolved
			// key keep only the last one; a nodeset template therefore needs @{index} or a
			// distinguishing attribute in its key.
			Map<String, Object> result = new HashMap<>();


			for (Map.Entry<String, List<InputElement>> entry : single.entrySet()) {
				XPathExpression expr = xpath.compile(processRequest(entry.getKey(), context));
				Node node = (Node) expr.evaluate(doc, XPathConstants.NODE);
				if (node != null) {
					for (InputElement template : entry.getValue()) {
						InputElement rie = process(template,null,node);
						result.put(rie.getKey(), rie);
					}
				}
			}

			for (Map.Entry<String, InputElement> entry : nodeset.entrySet()) {
				XPathExpression expr = xpath.compile(processRequest(entry.getKey(),context));
				NodeList nl = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
				if (nl != null) {
					for (int i=0; i<nl.getLength(); i++) {
						// Each node of the set is cast to Element, so the query has to select
						// elements.
						Element el = (Element) nl.item(i);
						InputElement rie = process(entry.getValue(),i,el);
						result.put(rie.getKey(), rie);
					}
				}
			}

			// Nothing is written to the context until every query has been evaluated, so a failing
			// query leaves the context unchanged.
			context.putAll(result);
			// This call is inside the try, so an exception thrown while running the context is
			// also wrapped as an XPath error for this file.
			context.execute();

		} catch (Exception e) {
			throw new ExecuteException("Error on xpath request, file="+fileName,e);
		}

	}

	private String processRequest(String request, ActionContext context) throws ExecuteException {
		return ContextHelper.replaceParams(request,context);
	}

	/**
	 * Builds a fresh element from the template: flags are copied as they are, and every text field
	 * goes through replace with the node's attributes.
	 */
	private InputElement process(InputElement template, Integer index, Node node) {
		Map<String, String> attr = getAttributes(index, node);
		InputElement res = new InputElement();
		res.setFlags(template.getFlags());
		res.setKey(replace(template.getKey(), attr));
		res.setKeyTitle(replace(template.getKeyTitle(), attr));
		res.setKeyTitleId(replace(template.getKeyTitleId(), attr));
		res.setOriginalValue(replace(template.getOriginalValue(), attr));
		res.setValue(replace(template.getValue(), attr));
		res.setValueTitle(replace(template.getValueTitle(), attr));
		res.setValueTitleId(replace(template.getValueTitleId(), attr));
		return res;
	}

	/**
	 * Example: with attributes index=2 and id=7, "phone_@{index}_@{id}" becomes "phone_2_7".
	 * Placeholders with no matching attribute stay in the text literally, and the loop stops early
	 * once no "@{" remains.
	 */
	private String replace(String value, Map<String, String> attr) {
		if (value == null || value.isEmpty() || !value.contains("@{") || !value.contains("}")) {
			return value;
		}
		for (Map.Entry<String,String> entry : attr.entrySet()) {
			value = value.replace("@{"+entry.getKey()+"}",entry.getValue());
			if (!value.contains("@{")) {
				break;
			}
		}
		return value;
	}

	private Map<String, String> getAttributes(Integer index, Node node) {
		Map<String,String> attr = new HashMap<>();
		if (index != null) {
			// The position is put first, so a node attribute literally named index overwrites it.
			attr.put("index",index.toString());
		}
		NamedNodeMap nnm = node.getAttributes();
		for (int i=0; i<nnm.getLength(); i++) {
			Node n = nnm.item(i);
			attr.put(n.getNodeName(),n.getNodeValue());
		}
		return attr;
	}

	@Override
	public String toString() {
		return "XPath{" +
			"fileName='" + fileName + '\'' +
			", single=" + single +
			", nodeset=" + nodeset +
			'}';
	}

}
